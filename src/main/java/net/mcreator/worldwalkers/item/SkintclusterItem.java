/*
 * Defines a plain item that adds nothing beyond its given properties.
 */
package net.mcreator.worldwalkers.item;

import net.minecraft.world.item.Item;

public class SkintclusterItem extends Item {
	public SkintclusterItem(Item.Properties properties) {
		super(properties);
	}
}
