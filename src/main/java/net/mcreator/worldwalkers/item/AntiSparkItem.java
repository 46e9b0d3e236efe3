/*
 * Defines a plain item whose constructor forces uncommon rarity onto whatever properties it
 * receives.
 */
package net.mcreator.worldwalkers.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class AntiSparkItem extends Item {
	public AntiSparkItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON));
	}
}
