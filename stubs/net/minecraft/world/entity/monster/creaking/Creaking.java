// Stand-in for the host's API (Minecraft): the Creaking mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster.creaking;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Creaking extends LivingEntity {
    public Creaking(Level level) {
        super(level);
    }
}
