// Stand-in for the host's API (Minecraft): the Ravager mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

public class Ravager extends Raider {
    public Ravager(Level level) {
        super(level);
    }
}
