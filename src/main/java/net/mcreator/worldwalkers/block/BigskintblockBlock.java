/*
 * A block type that only passes its properties to Block with forceSolidOff applied.
 */
package net.mcreator.worldwalkers.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BigskintblockBlock extends Block {
	public BigskintblockBlock(BlockBehaviour.Properties properties) {
		super(properties.forceSolidOff());
	}
}
