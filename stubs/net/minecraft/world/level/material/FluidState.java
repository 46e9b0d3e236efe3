// Stand-in for the host's API (Minecraft): the fluid in a block, or none.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();
    public static final FluidState SOURCE = new FluidState();

    private FluidState() {
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }
}
