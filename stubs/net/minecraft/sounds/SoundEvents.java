// Stand-in for the host's API (Minecraft): the vanilla sounds the mod plays, with their vanilla ids.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_BREAK = of("block.amethyst_block.break");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("block.amethyst_block.chime");
    public static final SoundEvent AMETHYST_BLOCK_PLACE = of("block.amethyst_block.place");
    public static final SoundEvent BEACON_ACTIVATE = of("block.beacon.activate");
    public static final SoundEvent BEACON_AMBIENT = of("block.beacon.ambient");
    public static final SoundEvent BEACON_POWER_SELECT = of("block.beacon.power_select");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = of("entity.elder_guardian.curse");
    public static final SoundEvent ENDER_DRAGON_GROWL = of("entity.ender_dragon.growl");
    public static final SoundEvent ENDER_PEARL_THROW = of("entity.ender_pearl.throw");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = holder("entity.generic.explode");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = of("entity.lightning_bolt.impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = of("entity.lightning_bolt.thunder");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = of("ui.toast.challenge_complete");
    public static final SoundEvent WARDEN_SONIC_BOOM = of("entity.warden.sonic_boom");
    public static final SoundEvent WARDEN_SONIC_CHARGE = of("entity.warden.sonic_charge");
    public static final SoundEvent WITHER_AMBIENT = of("entity.wither.ambient");
    public static final SoundEvent WITHER_DEATH = of("entity.wither.death");
    public static final SoundEvent WITHER_SHOOT = of("entity.wither.shoot");

    private SoundEvents() {
    }

    /**
     * Nothing is registered here, while Minecraft registers each of these sounds in its sound
     * event registry.
     */
    private static SoundEvent of(String id) {
        return new SoundEvent(ResourceLocation.withDefaultNamespace(id));
    }

    private static Holder.Reference<SoundEvent> holder(String id) {
        return new Holder.Reference<>(ResourceKey.create(Registries.SOUND_EVENT, ResourceLocation.withDefaultNamespace(id)), of(id));
    }
}
