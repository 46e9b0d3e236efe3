/*
 * A block type that adds no behaviour and only applies forceSolidOff to the properties it is
 * given.
 */
package net.mcreator.worldwalkers.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SmallmediumskintblockBlock extends Block {
	public SmallmediumskintblockBlock(BlockBehaviour.Properties properties) {
		super(properties.forceSolidOff());
	}
}
