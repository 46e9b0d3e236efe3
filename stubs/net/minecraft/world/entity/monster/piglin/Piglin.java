// Stand-in for the host's API (Minecraft): the Piglin mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.level.Level;

public class Piglin extends AbstractPiglin {
    public Piglin(Level level) {
        super(level);
    }
}
