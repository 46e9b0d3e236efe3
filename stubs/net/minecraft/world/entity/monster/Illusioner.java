// Stand-in for the host's API (Minecraft): the Illusioner mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class Illusioner extends AbstractIllager {
    public Illusioner(Level level) {
        super(level);
    }
}
