// Stand-in for the host's API (Minecraft): the Spider mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Spider extends LivingEntity {
    public Spider(Level level) {
        super(level);
    }
}
