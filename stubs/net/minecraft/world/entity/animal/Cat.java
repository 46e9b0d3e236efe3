// Stand-in for the host's API (Minecraft): the Cat mob, in the game's class hierarchy.
package net.minecraft.world.entity.animal;

import net.minecraft.world.level.Level;

public class Cat extends Animal {
    public Cat(Level level) {
        super(level);
    }
}
