// Stand-in for the host's API (Minecraft): the Endermite mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Endermite extends LivingEntity {
    public Endermite(Level level) {
        super(level);
    }
}
