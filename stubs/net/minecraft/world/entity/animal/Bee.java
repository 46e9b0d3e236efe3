// Stand-in for the host's API (Minecraft): the Bee mob, in the game's class hierarchy.
package net.minecraft.world.entity.animal;

import net.minecraft.world.level.Level;

public class Bee extends Animal {
    public Bee(Level level) {
        super(level);
    }
}
