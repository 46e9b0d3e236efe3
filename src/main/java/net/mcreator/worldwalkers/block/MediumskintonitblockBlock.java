/*
 * A block type that passes its properties to Block with forceSolidOff applied and nothing else.
 */
package net.mcreator.worldwalkers.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MediumskintonitblockBlock extends Block {
	public MediumskintonitblockBlock(BlockBehaviour.Properties properties) {
		super(properties.forceSolidOff());
	}
}
