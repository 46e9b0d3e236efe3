// Stand-in for the host's API (Minecraft): an advancement by id.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/**
 * This holds only the id, while Minecraft's record also carries the advancement.
 */
public record AdvancementHolder(ResourceLocation id) {
}
