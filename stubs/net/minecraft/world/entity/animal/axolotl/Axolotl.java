// Stand-in for the host's API (Minecraft): the Axolotl mob, in the game's class hierarchy.
package net.minecraft.world.entity.animal.axolotl;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Axolotl extends Animal {
    public Axolotl(Level level) {
        super(level);
    }
}
