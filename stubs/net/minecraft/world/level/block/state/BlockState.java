// Stand-in for the host's API (Minecraft): a block in a given state (age, for crops).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final int age;

    public BlockState(Block block, int age) {
        this.block = block;
        this.age = age;
    }

    private BlockBehaviour.Properties props() {
        return block.properties();
    }

    public Block getBlock() {
        return block;
    }

    public int getAge() {
        return age;
    }

    public boolean is(Block b) {
        return block == b;
    }

    public boolean isAir() {
        return props().air;
    }

    public boolean isSolid() {
        return props().solid;
    }

    public boolean canBeReplaced() {
        return props().replaceable;
    }

    public FluidState getFluidState() {
        return props().liquid ? FluidState.SOURCE : FluidState.EMPTY;
    }

    /**
     * The shape here is only the full block or empty, while Minecraft asks the block for its real
     * shape at that position.
     */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return props().collision ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.age == age;
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + age;
    }
}
