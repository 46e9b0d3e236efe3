// Stand-in for the host's API (Minecraft): sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS, BLOCKS, AMBIENT
}
