// Stand-in for the host's API (Minecraft): the Shulker mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Shulker extends LivingEntity {
    public Shulker(Level level) {
        super(level);
    }
}
