// Stand-in for the host's API (Minecraft): the Guardian mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Guardian extends LivingEntity {
    public Guardian(Level level) {
        super(level);
    }
}
