// Stand-in for the host's API (Minecraft): a living entity: health (max 20), absorption, effects, attributes, damage and death.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20f, absorption;
    private boolean sleeping;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

    protected LivingEntity(Level level) {
        super(level, 0.6f, 1.8f);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float h) {
        // The upper bound comes from the fixed getMaxHealth, not from an attribute.
        health = Math.max(0f, Math.min(getMaxHealth(), h));
    }

    public float getMaxHealth() {
        // Always 20 in this stub, unlike Minecraft, which reads the max health attribute.
        return 20f;
    }

    public void heal(float amount) {
        if (getHealth() > 0) setHealth(getHealth() + amount);
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float a) {
        absorption = Math.max(0f, a);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // This stub always replaces any existing instance and returns true, while Minecraft merges
        // with the current effect and may refuse it.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // This stub makes an instance for any attribute, where Minecraft gives null for one the
        // entity lacks.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a.value()));
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public void startSleeping(BlockPos bed) {
        // This stub ignores the bed position.
        sleeping = true;
    }

    public void stopSleeping() {
        sleeping = false;
    }

    /**
     * Posts LivingIncomingDamageEvent (cancelable; its amount is what lands), takes absorption first,
     * then health, and at 0 posts LivingDeathEvent and dies.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Armor, resistance and invulnerability ticks play no part in this stub's damage.
        if (!isAlive()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled() || event.getAmount() <= 0) return false;
        float left = event.getAmount();
        float absorbed = Math.min(absorption, left);
        absorption -= absorbed;
        setHealth(health - (left - absorbed));
        if (health <= 0 && !NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled() && !(this instanceof Player)) {
            discard();
        }
        return true;
    }
}
