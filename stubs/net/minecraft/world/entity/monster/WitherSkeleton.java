// Stand-in for the host's API (Minecraft): the WitherSkeleton mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class WitherSkeleton extends AbstractSkeleton {
    public WitherSkeleton(Level level) {
        super(level);
    }
}
