/*
 * A block type that adds nothing except applying forceSolidOff to the properties it receives.
 */
package net.mcreator.worldwalkers.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BigskintonitblockBlock extends Block {
	public BigskintonitblockBlock(BlockBehaviour.Properties properties) {
		super(properties.forceSolidOff());
	}
}
