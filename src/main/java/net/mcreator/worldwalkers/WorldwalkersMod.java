/*
 * Sets up the mod: the constructor registers the block, item and creative-tab registers on the mod
 * event bus so that their entries are added during loading.
 */
package net.mcreator.worldwalkers;

import net.mcreator.worldwalkers.init.WorldwalkersModBlocks;
import net.mcreator.worldwalkers.init.WorldwalkersModItems;
import net.mcreator.worldwalkers.init.WorldwalkersModTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("worldwalkers")
public class WorldwalkersMod {
	public WorldwalkersMod(IEventBus modEventBus) {
		WorldwalkersModBlocks.REGISTRY.register(modEventBus);
		WorldwalkersModItems.REGISTRY.register(modEventBus);
		WorldwalkersModTabs.REGISTRY.register(modEventBus);
	}
}
