/*
 * Registers, on the client side only, a rendering extension for the helmet item, so the helmet
 * draws with one fixed armor texture; the listener runs when the client-extension registration
 * event fires.
 */
package net.mcreator.worldwalkers.client.renderer.item;

import net.mcreator.worldwalkers.init.WorldwalkersModItems;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

@EventBusSubscriber(Dist.CLIENT)
public class TheworldwalkerhelmetArmor {
	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
		event.registerItem(new IClientItemExtensions() {
			private final ResourceLocation armorTexture = ResourceLocation.parse("worldwalkers:textures/models/armor/worldwalker_armor_layer_1.png");

			@Override
			public ResourceLocation getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, ResourceLocation original) {
				// The same texture is returned for every layer type and layer, and the default
				// passed in as original is ignored.
				return armorTexture;
			}
		}, new Item[]{WorldwalkersModItems.THEWORLDWALKERHELMET_HELMET.get()});
	}
}
