// Stand-in for the host's API (Minecraft): the Fox mob, in the game's class hierarchy.
package net.minecraft.world.entity.animal;

import net.minecraft.world.level.Level;

public class Fox extends Animal {
    public Fox(Level level) {
        super(level);
    }
}
