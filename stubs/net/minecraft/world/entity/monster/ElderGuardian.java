// Stand-in for the host's API (Minecraft): the ElderGuardian mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class ElderGuardian extends Guardian {
    public ElderGuardian(Level level) {
        super(level);
    }
}
