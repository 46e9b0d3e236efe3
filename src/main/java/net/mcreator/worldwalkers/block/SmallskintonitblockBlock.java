/*
 * A block type that applies forceSolidOff to its properties and adds no further behaviour.
 */
package net.mcreator.worldwalkers.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SmallskintonitblockBlock extends Block {
	public SmallskintonitblockBlock(BlockBehaviour.Properties properties) {
		super(properties.forceSolidOff());
	}
}
