// Stand-in for the host's API (Minecraft): the built-in registries; items and blocks default to air.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, Blocks.AIR);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, Items.AIR);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB, null);
    /**
     * Only three registries are mapped here, so byKey gives null for any other key, such as the
     * sound event registry.
     */
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new HashMap<>();

    static {
        BY_KEY.put(Registries.BLOCK, BLOCK);
        BY_KEY.put(Registries.ITEM, ITEM);
        BY_KEY.put(Registries.CREATIVE_MODE_TAB, CREATIVE_MODE_TAB);
        Blocks.bootstrap();
        Items.bootstrap();
        CreativeModeTabs.bootstrap();
    }

    private BuiltInRegistries() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.get(key);
    }
}
