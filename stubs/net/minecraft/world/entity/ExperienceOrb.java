// Stand-in for the host's API (Minecraft): an experience orb with its value.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level, 0.5f, 0.5f);
        setPos(x, y, z);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
