/*
 * Sets up a rare helmet built on a custom armor material and adds one translated description line
 * to its tooltip. The outer class is abstract and its constructor is private, so only the nested
 * Helmet can extend it. Helmet passes the shared material into humanoidArmor, which derives the
 * helmet's defense, durability and equip behavior from it.
 */
package net.mcreator.worldwalkers.item;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.neoforged.neoforge.registries.DeferredHolder;

public abstract class TheworldwalkerhelmetItem extends Item {
	/**
	 * Arguments in order: durability multiplier 25, defense per slot (helmet 3), enchantability 9,
	 * netherite equip sound, toughness 3, knockback resistance 0, repair tag, equipment asset key.
	 * With the vanilla helmet base of 11, durability works out to 11 × 25 = 275. The field is read
	 * only when a Helmet is constructed, so replacing it later leaves existing items unchanged.
	 */
	public static ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(25,
			Map.of(ArmorType.BOOTS, 2, ArmorType.LEGGINGS, 5, ArmorType.CHESTPLATE, 6, ArmorType.HELMET, 3, ArmorType.BODY, 6), 9,
			DeferredHolder.create(Registries.SOUND_EVENT, ResourceLocation.parse("item.armor.equip_netherite")), 3, 0f,
			TagKey.create(Registries.ITEM, ResourceLocation.parse("worldwalkers:theworldwalkerhelmet_repair_items")),
			ResourceKey.create(EquipmentAssets.ROOT_ID, ResourceLocation.parse("worldwalkers:theworldwalkerhelmet")));

	private TheworldwalkerhelmetItem(Item.Properties properties) {
		super(properties);
	}

	public static class Helmet extends TheworldwalkerhelmetItem {
		public Helmet(Item.Properties properties) {
			// Rarity is set before humanoidArmor, and both calls change the same properties object
			// that the caller passed in.
			super(properties.rarity(Rarity.RARE).humanoidArmor(ARMOR_MATERIAL, ArmorType.HELMET));
		}

		@Override
		public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> list, TooltipFlag flag) {
			super.appendHoverText(itemstack, context, tooltipDisplay, list, flag);
			// The line is added after the default tooltip lines from super, so it shows below
			// them. Its text comes from the client language file under this key.
			list.accept(Component.translatable("item.worldwalkers.theworldwalkerhelmet_helmet.description_0"));
		}
	}
}
