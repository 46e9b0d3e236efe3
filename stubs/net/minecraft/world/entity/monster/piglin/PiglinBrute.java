// Stand-in for the host's API (Minecraft): the PiglinBrute mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.level.Level;

public class PiglinBrute extends AbstractPiglin {
    public PiglinBrute(Level level) {
        super(level);
    }
}
