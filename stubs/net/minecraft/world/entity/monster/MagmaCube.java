// Stand-in for the host's API (Minecraft): the MagmaCube mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class MagmaCube extends Slime {
    public MagmaCube(Level level) {
        super(level);
    }
}
