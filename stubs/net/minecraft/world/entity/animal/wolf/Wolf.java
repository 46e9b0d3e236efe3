// Stand-in for the host's API (Minecraft): the Wolf mob, in the game's class hierarchy.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Wolf extends Animal {
    public Wolf(Level level) {
        super(level);
    }
}
