// Stand-in for the host's API (Minecraft): the AbstractSkeleton mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends LivingEntity {
    protected AbstractSkeleton(Level level) {
        super(level);
    }
}
