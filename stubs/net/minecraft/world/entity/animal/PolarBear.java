// Stand-in for the host's API (Minecraft): the PolarBear mob, in the game's class hierarchy.
package net.minecraft.world.entity.animal;

import net.minecraft.world.level.Level;

public class PolarBear extends Animal {
    public PolarBear(Level level) {
        super(level);
    }
}
