// Stand-in for NeoForge's API: the mod-bus event that fills one creative tab.
package net.neoforged.neoforge.event;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final ResourceKey<CreativeModeTab> tabKey;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public CreativeModeTab getTab() {
        return BuiltInRegistries.CREATIVE_MODE_TAB.getValue(tabKey);
    }

    /**
     * Adds straight to the tab's list, duplicates included; NeoForge's event rejects a stack
     * already present.
     */
    public void accept(ItemLike item) {
        getTab().getDisplayItems().add(new ItemStack(item));
    }
}
