// Stand-in for the host's API (Minecraft): the Animal mob, in the game's class hierarchy.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    protected Animal(Level level) {
        super(level);
    }
}
