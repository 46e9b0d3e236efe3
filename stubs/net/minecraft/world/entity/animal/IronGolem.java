// Stand-in for the host's API (Minecraft): the IronGolem mob, in the game's class hierarchy.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class IronGolem extends LivingEntity {
    public IronGolem(Level level) {
        super(level);
    }
}
