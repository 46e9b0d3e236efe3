// Stand-in for the host's API (Minecraft): the vanilla blocks the mod names and a scene needs, with their vanilla ids.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    private static final Map<String, Block> VANILLA = new LinkedHashMap<>();
    public static final Block AIR = block("air", Properties.of().air());
    public static final Block STONE = block("stone", Properties.of());
    public static final Block LAVA = block("lava", Properties.of().liquid());
    public static final Block WATER = block("water", Properties.of().liquid());
    public static final Block GLOWSTONE = block("glowstone", Properties.of());
    public static final Block AMETHYST_BLOCK = block("amethyst_block", Properties.of());
    public static final Block AMETHYST_CLUSTER = block("amethyst_cluster", Properties.of());
    public static final Block DIAMOND_ORE = block("diamond_ore", Properties.of());
    public static final Block DEEPSLATE_DIAMOND_ORE = block("deepslate_diamond_ore", Properties.of());
    public static final Block ANCIENT_DEBRIS = block("ancient_debris", Properties.of());
    public static final Block MELON = block("melon", Properties.of());
    public static final Block PUMPKIN = block("pumpkin", Properties.of());
    public static final Block SUGAR_CANE = block("sugar_cane", Properties.of().noCollission());
    public static final Block BAMBOO = block("bamboo", Properties.of());
    public static final Block CACTUS = block("cactus", Properties.of());
    public static final CropBlock WHEAT = register("wheat", new CropBlock(Properties.of().noCollission()));

    private Blocks() {
    }

    private static Block block(String id, Properties p) {
        return register(id, new Block(p));
    }

    private static <B extends Block> B register(String id, B b) {
        VANILLA.put(id, b);
        return b;
    }

    public static void bootstrap() {
        VANILLA.forEach((id, b) -> BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), b));
    }
}
