// Stand-in for the host's API (Minecraft): a sound by id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
    public static SoundEvent createVariableRangeEvent(ResourceLocation id) {
        return new SoundEvent(id);
    }
}
