// Stand-in for the host's API (Minecraft): a crop that grows through ages 0 to 7.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CropBlock extends Block {
    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public int getMaxAge() {
        return 7;
    }

    public BlockState getStateForAge(int age) {
        return new BlockState(this, age);
    }

    public boolean isMaxAge(BlockState state) {
        return state.getAge() >= getMaxAge();
    }
}
