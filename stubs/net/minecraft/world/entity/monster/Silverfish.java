// Stand-in for the host's API (Minecraft): the Silverfish mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Silverfish extends LivingEntity {
    public Silverfish(Level level) {
        super(level);
    }
}
