// Stand-in for the host's API (Minecraft): the ZombifiedPiglin mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Zombie {
    public ZombifiedPiglin(Level level) {
        super(level);
    }
}
