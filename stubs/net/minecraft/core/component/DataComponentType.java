// Stand-in for the host's API (Minecraft): the type of a data component on an item stack.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
