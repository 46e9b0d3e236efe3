// Stand-in for the host's API (Minecraft): the Parrot mob, in the game's class hierarchy.
package net.minecraft.world.entity.animal;

import net.minecraft.world.level.Level;

public class Parrot extends Animal {
    public Parrot(Level level) {
        super(level);
    }
}
