/*
 * Adds the mod's items to vanilla creative tabs while the game builds each tab's contents;
 * @EventBusSubscriber registers the static handler without further wiring. The handler checks
 * which tab is being built and appends a fixed list, so spark and anti_spark appear in both combat
 * and tools, while the helmet shows only in combat. No tab is registered on REGISTRY in this
 * class.
 */
package net.mcreator.worldwalkers.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class WorldwalkersModTabs {
    public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "worldwalkers");
    @SubscribeEvent
    public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
        // Tab keys are compared by reference, which works because the vanilla keys are shared
        // constants; any tab not listed here is left untouched.
        if (tabData.getTabKey() == CreativeModeTabs.COMBAT) {
            tabData.accept(WorldwalkersModItems.THEWORLDWALKERHELMET_HELMET.get());
            tabData.accept(WorldwalkersModItems.SPARK.get());
            tabData.accept(WorldwalkersModItems.ANTI_SPARK.get());
        } else if (tabData.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            tabData.accept(WorldwalkersModItems.SPARK.get());
            tabData.accept(WorldwalkersModItems.ANTI_SPARK.get());
        } else if (tabData.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            tabData.accept(WorldwalkersModItems.SKINT.get());
            tabData.accept(WorldwalkersModItems.SKINTONIT.get());
            tabData.accept(WorldwalkersModItems.VOIDCONTAININGCRYSTAL.get());
            tabData.accept(WorldwalkersModItems.VOIDCRYSTAL.get());
            tabData.accept(WorldwalkersModItems.SKINTCLUSTER.get());
        } else if (tabData.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            // Block items are reached through the block's asItem(), which gives the BlockItem
            // registered under the same id; entries show in the order accepted, small to big,
            // skint before skintonit.
            tabData.accept(WorldwalkersModBlocks.SMALLSKINTBLOCK.get().asItem());
            tabData.accept(WorldwalkersModBlocks.SMALLMEDIUMSKINTBLOCK.get().asItem());
            tabData.accept(WorldwalkersModBlocks.MEDIUMSKINTBLOCK.get().asItem());
            tabData.accept(WorldwalkersModBlocks.BIGSKINTBLOCK.get().asItem());
            tabData.accept(WorldwalkersModBlocks.SMALLSKINTONITBLOCK.get().asItem());
            tabData.accept(WorldwalkersModBlocks.SMALLMEDIUMSKINTONITBLOCK.get().asItem());
            tabData.accept(WorldwalkersModBlocks.MEDIUMSKINTONITBLOCK.get().asItem());
            tabData.accept(WorldwalkersModBlocks.BIGSKINTONITBLOCK.get().asItem());
        }
    }
}
