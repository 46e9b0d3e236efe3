/*
 * A block type that passes its properties on unchanged except that forceSolidOff is applied.
 */
package net.mcreator.worldwalkers.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MediumskintblockBlock extends Block {
	public MediumskintblockBlock(BlockBehaviour.Properties properties) {
		super(properties.forceSolidOff());
	}
}
