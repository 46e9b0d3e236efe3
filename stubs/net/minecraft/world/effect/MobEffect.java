// Stand-in for the host's API (Minecraft): a status effect by id.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
