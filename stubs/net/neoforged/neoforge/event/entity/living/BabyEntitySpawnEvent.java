// Stand-in for NeoForge's API: two animals have a child.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.AgeableMob;
import net.neoforged.bus.api.Event;

/**
 * Not cancelable, and the child is fixed; NeoForge's event allows both.
 */
public class BabyEntitySpawnEvent extends Event {
    private final AgeableMob parentA, parentB, child;

    public BabyEntitySpawnEvent(AgeableMob parentA, AgeableMob parentB, AgeableMob child) {
        this.parentA = parentA;
        this.parentB = parentB;
        this.child = child;
    }

    public AgeableMob getParentA() {
        return parentA;
    }

    public AgeableMob getParentB() {
        return parentB;
    }

    public AgeableMob getChild() {
        return child;
    }
}
