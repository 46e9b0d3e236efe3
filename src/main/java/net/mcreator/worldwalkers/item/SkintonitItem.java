/*
 * An item type that adds nothing to Item and only forwards its properties.
 */
package net.mcreator.worldwalkers.item;

import net.minecraft.world.item.Item;

public class SkintonitItem extends Item {
	public SkintonitItem(Item.Properties properties) {
		super(properties);
	}
}
