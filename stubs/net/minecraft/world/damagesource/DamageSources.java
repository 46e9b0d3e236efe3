// Stand-in for the host's API (Minecraft): makes damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Damage types here are plain strings, not the registered damage types Minecraft uses.
     */
    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob);
    }

    public DamageSource generic() {
        return new DamageSource("generic", null);
    }
}
