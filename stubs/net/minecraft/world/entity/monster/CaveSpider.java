// Stand-in for the host's API (Minecraft): the CaveSpider mob, in the game's class hierarchy.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class CaveSpider extends Spider {
    public CaveSpider(Level level) {
        super(level);
    }
}
