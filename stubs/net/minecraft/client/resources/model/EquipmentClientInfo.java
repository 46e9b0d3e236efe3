// Stand-in for the host's API (Minecraft): the layers an equipment model is drawn in.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public final class EquipmentClientInfo {
    private EquipmentClientInfo() {
    }

    public enum LayerType {
        HUMANOID, HUMANOID_LEGGINGS, WINGS
    }

    public record Layer(ResourceLocation textureId) {
    }
}
