// Stand-in for the host's API (Minecraft): the AgeableMob mob, in the game's class hierarchy.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends LivingEntity {
    protected AgeableMob(Level level) {
        super(level);
    }
}
