// Stand-in for the host's API (Minecraft): the EnderMan mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EnderMan extends LivingEntity {
    public EnderMan(Level level) {
        super(level);
    }
}
