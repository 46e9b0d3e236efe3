// Stand-in for the host's API (Minecraft): the Creeper mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Creeper extends LivingEntity {
    public Creeper(Level level) {
        super(level);
    }
}
