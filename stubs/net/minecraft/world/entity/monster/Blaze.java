// Stand-in for the host's API (Minecraft): the Blaze mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Blaze extends LivingEntity {
    public Blaze(Level level) {
        super(level);
    }
}
