// Stand-in for the host's API (Minecraft): the Warden mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Warden extends LivingEntity {
    public Warden(Level level) {
        super(level);
    }
}
