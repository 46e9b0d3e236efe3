// Stand-in for the host's API (Minecraft): the AbstractIllager mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

public abstract class AbstractIllager extends Raider {
    protected AbstractIllager(Level level) {
        super(level);
    }
}
