// Stand-in for the host's API (Minecraft): the EnderDragon mob, in the game's class hierarchy.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EnderDragon extends LivingEntity {
    public EnderDragon(Level level) {
        super(level);
    }
}
