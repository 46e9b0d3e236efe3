/*
 * Defines a plain item whose constructor forces epic rarity onto whatever properties it receives.
 */
package net.mcreator.worldwalkers.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class VoidcrystalItem extends Item {
	public VoidcrystalItem(Item.Properties properties) {
		super(properties.rarity(Rarity.EPIC));
	}
}
