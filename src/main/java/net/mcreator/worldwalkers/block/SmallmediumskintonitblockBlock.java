/*
 * A block type that only forwards its properties to Block after applying forceSolidOff to them.
 */
package net.mcreator.worldwalkers.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SmallmediumskintonitblockBlock extends Block {
	public SmallmediumskintonitblockBlock(BlockBehaviour.Properties properties) {
		super(properties.forceSolidOff());
	}
}
