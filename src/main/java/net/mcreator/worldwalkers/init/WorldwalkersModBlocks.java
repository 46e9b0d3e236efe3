/*
 * Declares the eight cave blocks, four sizes each of skint and skintonit, on a NeoForge deferred
 * block register in the worldwalkers namespace. Each constant is a holder that is bound only once
 * registration has run for this register, so calling get() before then finds no value. The ids
 * given here are the same strings WalkerItems looks up by name, and WorldwalkersModItems reuses
 * them for the block items.
 */
package net.mcreator.worldwalkers.init;

import java.util.function.Function;

import net.mcreator.worldwalkers.block.BigskintblockBlock;
import net.mcreator.worldwalkers.block.BigskintonitblockBlock;
import net.mcreator.worldwalkers.block.MediumskintblockBlock;
import net.mcreator.worldwalkers.block.MediumskintonitblockBlock;
import net.mcreator.worldwalkers.block.SmallmediumskintblockBlock;
import net.mcreator.worldwalkers.block.SmallmediumskintonitblockBlock;
import net.mcreator.worldwalkers.block.SmallskintblockBlock;
import net.mcreator.worldwalkers.block.SmallskintonitblockBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class WorldwalkersModBlocks {
    /**
     * Must stay above the constants: their static initialisers call register, which reads
     * REGISTRY, and a later declaration would leave it null at that point.
     */
    public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("worldwalkers");
    public static final DeferredBlock<Block> SMALLSKINTBLOCK = register("smallskintblock", SmallskintblockBlock::new);
    public static final DeferredBlock<Block> SMALLMEDIUMSKINTBLOCK = register("smallmediumskintblock", SmallmediumskintblockBlock::new);
    public static final DeferredBlock<Block> MEDIUMSKINTBLOCK = register("mediumskintblock", MediumskintblockBlock::new);
    public static final DeferredBlock<Block> BIGSKINTBLOCK = register("bigskintblock", BigskintblockBlock::new);
    public static final DeferredBlock<Block> SMALLSKINTONITBLOCK = register("smallskintonitblock", SmallskintonitblockBlock::new);
    public static final DeferredBlock<Block> SMALLMEDIUMSKINTONITBLOCK = register("smallmediumskintonitblock", SmallmediumskintonitblockBlock::new);
    public static final DeferredBlock<Block> MEDIUMSKINTONITBLOCK = register("mediumskintonitblock", MediumskintonitblockBlock::new);
    public static final DeferredBlock<Block> BIGSKINTONITBLOCK = register("bigskintonitblock", BigskintonitblockBlock::new);

    /**
     * registerBlock hands the supplier default block properties and records the block under the
     * given path; the constructor references above fit this Function shape.
     */
    private static <B extends Block> DeferredBlock<B> register(String name, Function<BlockBehaviour.Properties, ? extends B> supplier) {
        return REGISTRY.registerBlock(name, supplier);
    }
}
