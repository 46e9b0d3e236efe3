// Stand-in for the host's API (Minecraft): the Ghast mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Ghast extends LivingEntity {
    public Ghast(Level level) {
        super(level);
    }
}
