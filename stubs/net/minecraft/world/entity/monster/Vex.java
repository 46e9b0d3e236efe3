// Stand-in for the host's API (Minecraft): the Vex mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Vex extends LivingEntity {
    public Vex(Level level) {
        super(level);
    }
}
