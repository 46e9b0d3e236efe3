/*
 * Looks up the mod's items and blocks by registry path each time they are asked for, instead of
 * holding the deferred holders, so any path not registered under the worldwalkers namespace turns
 * into air rather than an error. These lookups feed the public accessors, the two size-indexed
 * cave block pickers and the delivery of one skintonit to a player.
 */
package net.mcreator.worldwalkers.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Util registry per gli oggetti del nostro mod.
 */
public final class WalkerItems {

    private WalkerItems() {
    }

    /**
     * Builds the id worldwalkers:path and unwraps the registry holder; an unknown path yields
     * Items.AIR, so callers get the empty-stack item instead of an exception.
     */
    private static Item item(String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("worldwalkers", path))
                .map(net.minecraft.core.Holder::value)
                .orElse(Items.AIR);
    }

    /**
     * Same lookup against the block registry, falling back to Blocks.AIR.
     */
    private static Block block(String path) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("worldwalkers", path))
                .map(net.minecraft.core.Holder::value)
                .orElse(Blocks.AIR);
    }

    public static Item spark() {
        return item("spark");
    }

    public static Item skint() {
        return item("skint");
    }

    public static Item skintonit() {
        return item("skintonit");
    }

    public static Item helmet() {
        return item("theworldwalkerhelmet_helmet");
    }

    /**
     * Blocchi della grotta skint, indicizzati per grandezza.
     * 0 = piccolo, 1 = piccolo-medio, 2 = medio, 3 = grande.
     */
    public static Block skintBlock(int stage) {
        return switch (stage) {
            case 0 -> block("smallskintblock");
            case 1 -> block("smallmediumskintblock");
            case 2 -> block("mediumskintblock");
            case 3 -> block("bigskintblock");
            // Any stage outside 0..3, negative ones included, gives air; for example stage 4
            // returns Blocks.AIR.
            default -> Blocks.AIR;
        };
    }

    /**
     * Corrispettivo skintonit dei blocchi grotta, indicizzati per grandezza.
     * 0 = piccolo, 1 = piccolo-medio, 2 = medio, 3 = grande.
     */
    public static Block skintonitBlock(int stage) {
        return switch (stage) {
            case 0 -> block("smallskintonitblock");
            case 1 -> block("smallmediumskintonitblock");
            case 2 -> block("mediumskintonitblock");
            case 3 -> block("bigskintonitblock");
            default -> Blocks.AIR;
        };
    }

    /**
     * Consegna uno Skintonit al player: lo mette nell'inventario con uno slot libero,
     * altrimenti nella mano secondaria (se vuota), altrimenti lo lascia cadere sopra di lui.
     */
    public static void giveSkintonite(ServerPlayer sp, ServerLevel sl) {
        ItemStack st = new ItemStack(skintonit(), 1);
        // getFreeSlot returns the index of an empty slot or -1 when none is empty, so only a fully
        // empty slot sends the stack to the main inventory.
        int free = sp.getInventory().getFreeSlot();
        if (free >= 0) {
            sp.getInventory().add(st);
        } else if (sp.getOffhandItem().isEmpty()) {
            sp.setItemInHand(InteractionHand.OFF_HAND, st);
        } else {
            // Spawns the stack half a block above the player's feet position; clearing the pickup
            // delay lets it be collected at once.
            ItemEntity ie = new ItemEntity(sl, sp.getX(), sp.getY() + 0.5, sp.getZ(), st);
            ie.setNoPickUpDelay();
            sl.addFreshEntity(ie);
        }
    }
}
