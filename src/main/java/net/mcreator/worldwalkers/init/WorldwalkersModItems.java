/*
 * Registers the mod's items on a NeoForge deferred item register: standalone items built from
 * their own classes, plus one plain BlockItem for each of the eight cave blocks. Block items take
 * their id from the block holder's path, so item and block always share a name. Every item starts
 * from a fresh default Item.Properties.
 */
package net.mcreator.worldwalkers.init;

import java.util.function.Function;

import net.mcreator.worldwalkers.item.AntiSparkItem;
import net.mcreator.worldwalkers.item.SkintItem;
import net.mcreator.worldwalkers.item.SkintclusterItem;
import net.mcreator.worldwalkers.item.SkintonitItem;
import net.mcreator.worldwalkers.item.SparkItem;
import net.mcreator.worldwalkers.item.TheworldwalkerhelmetItem;
import net.mcreator.worldwalkers.item.VoidcontainingcrystalItem;
import net.mcreator.worldwalkers.item.VoidcrystalItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class WorldwalkersModItems {
    /**
     * Must stay above the constants, since their initialisers call register and block, which both
     * read REGISTRY.
     */
    public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("worldwalkers");
    /**
     * The helmet is built by the nested Helmet class of TheworldwalkerhelmetItem; its id is the
     * one WalkerItems.helmet() resolves.
     */
    public static final DeferredItem<Item> THEWORLDWALKERHELMET_HELMET = register("theworldwalkerhelmet_helmet", TheworldwalkerhelmetItem.Helmet::new);
    public static final DeferredItem<Item> SPARK = register("spark", SparkItem::new);
    public static final DeferredItem<Item> SKINT = register("skint", SkintItem::new);
    public static final DeferredItem<Item> SKINTONIT = register("skintonit", SkintonitItem::new);
    /**
     * Reading these WorldwalkersModBlocks fields makes that class initialise first, so the block
     * holders exist here even though they are not yet bound.
     */
    public static final DeferredItem<Item> SMALLSKINTBLOCK = block(WorldwalkersModBlocks.SMALLSKINTBLOCK);
    public static final DeferredItem<Item> SMALLMEDIUMSKINTBLOCK = block(WorldwalkersModBlocks.SMALLMEDIUMSKINTBLOCK);
    public static final DeferredItem<Item> MEDIUMSKINTBLOCK = block(WorldwalkersModBlocks.MEDIUMSKINTBLOCK);
    public static final DeferredItem<Item> BIGSKINTBLOCK = block(WorldwalkersModBlocks.BIGSKINTBLOCK);
    public static final DeferredItem<Item> SMALLSKINTONITBLOCK = block(WorldwalkersModBlocks.SMALLSKINTONITBLOCK);
    public static final DeferredItem<Item> SMALLMEDIUMSKINTONITBLOCK = block(WorldwalkersModBlocks.SMALLMEDIUMSKINTONITBLOCK);
    public static final DeferredItem<Item> MEDIUMSKINTONITBLOCK = block(WorldwalkersModBlocks.MEDIUMSKINTONITBLOCK);
    public static final DeferredItem<Item> BIGSKINTONITBLOCK = block(WorldwalkersModBlocks.BIGSKINTONITBLOCK);
    public static final DeferredItem<Item> VOIDCONTAININGCRYSTAL = register("voidcontainingcrystal", VoidcontainingcrystalItem::new);
    public static final DeferredItem<Item> VOIDCRYSTAL = register("voidcrystal", VoidcrystalItem::new);
    public static final DeferredItem<Item> ANTI_SPARK = register("anti_spark", AntiSparkItem::new);
    public static final DeferredItem<Item> SKINTCLUSTER = register("skintcluster", SkintclusterItem::new);

    /**
     * The given Item.Properties is passed on by the register to the supplier when the item is
     * created.
     */
    private static <I extends Item> DeferredItem<I> register(String name, Function<Item.Properties, ? extends I> supplier) {
        return REGISTRY.registerItem(name, supplier, new Item.Properties());
    }

    private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
        return block(block, new Item.Properties());
    }

    private static DeferredItem<Item> block(DeferredHolder<Block, Block> block, Item.Properties properties) {
        // block.get() sits inside the lambda, so the Block is fetched only when the item is built
        // during registration, after blocks are registered; the path is reused, e.g.
        // SMALLSKINTBLOCK gives the item id worldwalkers:smallskintblock.
        return REGISTRY.registerItem(block.getId().getPath(), prop -> new BlockItem(block.get(), prop), properties);
    }
}
