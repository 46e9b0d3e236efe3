// Stand-in for the host's API (Minecraft): the Slime mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Slime extends LivingEntity {
    public Slime(Level level) {
        super(level);
    }
}
