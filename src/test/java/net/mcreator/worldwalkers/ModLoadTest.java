/*
 * Builds a WalkerHost and checks that the mod's content is registered: 16 items in the
 * worldwalkers namespace, eight skint and skintonit blocks each linked to its own block item in
 * both directions, the exact contents and order of four creative tabs, three root commands and the
 * clientbound walker_sync payload. The block names in BLOCKS double as the expected
 * building-blocks tab.
 */
package net.mcreator.worldwalkers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

class ModLoadTest {
    private static final List<String> BLOCKS = List.of("smallskintblock", "smallmediumskintblock", "mediumskintblock", "bigskintblock",
            "smallskintonitblock", "smallmediumskintonitblock", "mediumskintonitblock", "bigskintonitblock");

    /**
     * Maps the tab's display items to their registry paths in display order, so the equality
     * checks below also test the order.
     */
    private static List<String> tab(ResourceKey<CreativeModeTab> key) {
        return BuiltInRegistries.CREATIVE_MODE_TAB.getValue(key).getDisplayItems().stream()
                .map(ItemStack::getItem).map(i -> BuiltInRegistries.ITEM.getKey(i).getPath()).toList();
    }

    @Test
    void theHostLoadsTheModsBlocksItemsTabsCommandsAndPayload() {
        WalkerHost host = new WalkerHost();
        long items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("worldwalkers")).count();
        assertEquals(16, items);
        for (String b : BLOCKS) {
            var block = BuiltInRegistries.BLOCK.getValue(ResourceLocation.fromNamespaceAndPath("worldwalkers", b));
            var item = BuiltInRegistries.ITEM.getValue(ResourceLocation.fromNamespaceAndPath("worldwalkers", b));
            // The pattern match checks that the item is a BlockItem placing this very block; the
            // next line checks the reverse link from block to item.
            assertTrue(item instanceof BlockItem bi && bi.getBlock() == block, b);
            assertEquals(item, block.asItem());
        }
        assertNotEquals(Items.AIR, WalkerItems.spark());
        assertEquals(List.of("theworldwalkerhelmet_helmet", "spark", "anti_spark"), tab(CreativeModeTabs.COMBAT));
        assertEquals(List.of("spark", "anti_spark"), tab(CreativeModeTabs.TOOLS_AND_UTILITIES));
        assertEquals(List.of("skint", "skintonit", "voidcontainingcrystal", "voidcrystal", "skintcluster"), tab(CreativeModeTabs.INGREDIENTS));
        assertEquals(BLOCKS, tab(CreativeModeTabs.BUILDING_BLOCKS));
        // Command names are looked up as direct children of the dispatcher root, one of them in
        // Cyrillic.
        for (String c : List.of("искра", "reverto", "conseco")) assertNotNull(host.server.getCommands().getDispatcher().getRoot().getChild(c), c);
        assertNotNull(PayloadRegistrar.CLIENTBOUND.get(ResourceLocation.fromNamespaceAndPath("worldwalkers", "walker_sync")));
    }
}
