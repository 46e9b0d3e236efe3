// Stand-in for the host's API (Minecraft): the WitherBoss mob, in the game's class hierarchy.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherBoss extends LivingEntity {
    public WitherBoss(Level level) {
        super(level);
    }
}
