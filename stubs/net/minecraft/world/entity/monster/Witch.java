// Stand-in for the host's API (Minecraft): the Witch mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

public class Witch extends Raider {
    public Witch(Level level) {
        super(level);
    }
}
