// Stand-in for the host's API (Minecraft): the vanilla items the mod names, with their vanilla ids.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;

public final class Items {
    private static final Map<String, Item> VANILLA = new LinkedHashMap<>();
    public static final Item AIR = item("air");
    public static final Item IRON_SWORD = item("iron_sword");
    public static final Item IRON_AXE = item("iron_axe");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");
    public static final Item COD = item("cod");
    public static final Item SALMON = item("salmon");
    public static final Item TROPICAL_FISH = item("tropical_fish");
    public static final Item PUFFERFISH = item("pufferfish");
    public static final Item ENCHANTED_BOOK = item("enchanted_book");
    public static final Item BOW = item("bow");
    public static final Item FISHING_ROD = item("fishing_rod");
    public static final Item NAME_TAG = item("name_tag");
    public static final Item SADDLE = item("saddle");
    public static final Item NAUTILUS_SHELL = item("nautilus_shell");
    public static final Item ELYTRA = item("elytra");
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying");
    public static final Item NETHER_STAR = item("nether_star");
    public static final Item DRAGON_HEAD = item("dragon_head");
    public static final Item WITHER_SKELETON_SKULL = item("wither_skeleton_skull");
    public static final Item MUSIC_DISC_CAT = item("music_disc_cat");
    /**
     * Only these two items are tagged here. The game loads its tags from data, and they hold every
     * sword and every axe.
     */
    private static final Map<TagKey<Item>, Set<Item>> TAGS = Map.of(ItemTags.SWORDS, Set.of(IRON_SWORD), ItemTags.AXES, Set.of(IRON_AXE));

    private Items() {
    }

    /**
     * Each item here gets no default components, so none has the food, rarity or other components
     * the game gives it.
     */
    private static Item item(String id) {
        Item i = new Item(new Item.Properties());
        VANILLA.put(id, i);
        return i;
    }

    static boolean isInTag(Item item, TagKey<Item> tag) {
        return TAGS.getOrDefault(tag, Set.of()).contains(item);
    }

    public static void bootstrap() {
        VANILLA.forEach((id, i) -> BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), i));
    }
}
