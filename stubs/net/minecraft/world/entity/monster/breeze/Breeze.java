// Stand-in for the host's API (Minecraft): the Breeze mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster.breeze;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Breeze extends LivingEntity {
    public Breeze(Level level) {
        super(level);
    }
}
