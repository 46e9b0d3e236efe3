// Stand-in for the host's API (Minecraft): an equipment model asset (assets/<ns>/equipment/<path>.json).
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
