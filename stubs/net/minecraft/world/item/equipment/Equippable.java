// Stand-in for the host's API (Minecraft): where an item is worn and which equipment asset it shows.
package net.minecraft.world.item.equipment;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot, ResourceKey<EquipmentAsset> assetId, int defense) {
}
