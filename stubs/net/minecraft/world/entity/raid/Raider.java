// Stand-in for the host's API (Minecraft): the Raider mob, in the game's class hierarchy.
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Raider extends LivingEntity {
    protected Raider(Level level) {
        super(level);
    }
}
