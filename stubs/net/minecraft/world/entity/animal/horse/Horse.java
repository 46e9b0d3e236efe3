// Stand-in for the host's API (Minecraft): the Horse mob, in the game's class hierarchy.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Horse extends Animal {
    public Horse(Level level) {
        super(level);
    }
}
