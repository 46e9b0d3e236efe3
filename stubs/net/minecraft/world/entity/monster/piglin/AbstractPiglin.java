// Stand-in for the host's API (Minecraft): the AbstractPiglin mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractPiglin extends LivingEntity {
    protected AbstractPiglin(Level level) {
        super(level);
    }
}
