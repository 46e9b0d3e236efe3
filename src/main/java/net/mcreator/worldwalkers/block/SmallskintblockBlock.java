/*
 * A block type that passes its properties on with forceSolidOff applied and adds nothing else.
 */
package net.mcreator.worldwalkers.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SmallskintblockBlock extends Block {
	public SmallskintblockBlock(BlockBehaviour.Properties properties) {
		super(properties.forceSolidOff());
	}
}
