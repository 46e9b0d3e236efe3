/*
 * Defines a plain item that adds nothing beyond its given properties.
 */
package net.mcreator.worldwalkers.item;

import net.minecraft.world.item.Item;

public class SkintItem extends Item {
	public SkintItem(Item.Properties properties) {
		super(properties);
	}
}
