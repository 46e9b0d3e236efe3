/*
 * Awards extra points to activated server players from several gameplay events: earned
 * advancements, fishing catches, taming, nearby breeding, raider kills, harvesting grown crops and
 * farm blocks, entering the Nether or End, and first possession of rare items. Every award goes
 * through give, which adds the same amount to both point tracks 0 and 1 of WorldWalkerData. Most
 * handlers narrow the entity to ServerPlayer and check WorldWalkerData.isActivated; breeding
 * instead picks the nearest activated player. One-time rewards are remembered in per-player
 * boolean flags read with getPBool and set with setPBool.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.AnimalTameEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Additional point sources: advancements, fishing drops, taming, breeding,
 *  raid kills, block harvesting (farm), dimension changes, artifact pickups. */
@EventBusSubscriber(modid = "worldwalkers")
public class ExtraProgressHandler {
    /**
     * Calls addPoints once per track with the same amount and the player's random source; the
     * returned ints are ignored, so what was actually granted is never reported here.
     */
    private static void give(ServerPlayer sp, int amount) {
        WorldWalkerData.addPoints(sp, 0, amount, sp.getRandom());
        WorldWalkerData.addPoints(sp, 1, amount, sp.getRandom());
    }

    // --- Advancements ---
    @SubscribeEvent
    public static void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        String path = event.getAdvancement().id().getPath();
        // A path containing kill_dragon pays 50 and every other advancement pays 5; a path ending
        // in /trade or equal to trade adds 5, so adventure/trade gives 10.
        int amount = path.contains("kill_dragon") ? 50 : 5;
        if (path.endsWith("/trade") || path.equals("trade")) amount += 5;
        give(sp, amount);
    }

    // --- Fishing ---
    @SubscribeEvent
    public static void onFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        int total = 0;
        // Each drop stack scores once whatever its count, and unmatched items score 3, so any
        // non-empty drop list gives a positive total; cod plus a name tag gives 5 + 10 = 15.
        for (ItemStack stack : event.getDrops()) {
            Item it = stack.getItem();
            if (it == Items.COD || it == Items.SALMON) total += 5;
            else if (it == Items.TROPICAL_FISH || it == Items.PUFFERFISH) total += 7;
            else if (it == Items.ENCHANTED_BOOK || it == Items.BOW || it == Items.FISHING_ROD
                    || it == Items.NAME_TAG || it == Items.SADDLE || it == Items.NAUTILUS_SHELL) total += 10;
            else total += 3; // any other catch
        }
        if (total > 0) give(sp, total);
    }

    // --- Taming ---
    @SubscribeEvent
    public static void onTame(AnimalTameEvent event) {
        if (!(event.getTamer() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        Animal animal = event.getAnimal();
        // Wolf or cat pays 8, horse 12, parrot 10, any other tamed animal 6; instanceof also
        // matches subclasses.
        int amount = (animal instanceof Wolf || animal instanceof Cat) ? 8
                : (animal instanceof Horse) ? 12 : (animal instanceof Parrot) ? 10 : 6;
        give(sp, amount);
    }

    // --- Breeding ---
    @SubscribeEvent
    public static void onBaby(BabyEntitySpawnEvent event) {
        // The breeding event names no player here, so the reward goes to the nearest activated
        // player within 10 blocks of the child's bounding box.
        AgeableMob child = event.getChild();
        if (!(child.level() instanceof ServerLevel sl)) return;
        ServerPlayer sp = null;
        double best = Double.MAX_VALUE;
        for (ServerPlayer player : sl.getEntitiesOfClass(ServerPlayer.class, child.getBoundingBox().inflate(10))) {
            if (!WorldWalkerData.isActivated(player)) continue;
            double distance = player.distanceTo(child);
            // The strict comparison keeps the first player found when two are equally close.
            if (distance < best) { best = distance; sp = player; }
        }
        if (sp == null) return;
        // Bee, fox or axolotl babies pay 6, others 3; with no activated player nearby nothing is
        // given.
        give(sp, (child instanceof Bee || child instanceof Fox || child instanceof Axolotl) ? 6 : 3);
    }

    // --- Raid kills ---
    @SubscribeEvent
    public static void onRaiderDeath(LivingDeathEvent event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        // FarmingHandler.onMobDeath also listens to LivingDeathEvent, so a raider kill earns that
        // handler's tier points on top of these 10.
        if (event.getEntity() instanceof Raider) give(sp, 10);
    }

    // --- Block harvesting (farm) ---
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        // BreakEvent fires before the block is removed, so the state at the position is still the
        // block being broken.
        BlockState state = event.getLevel().getBlockState(event.getPos());
        Block block = state.getBlock();
        int amount = 0;
        if (block instanceof CropBlock cb) {
            // Only a fully grown crop scores; breaking an immature one gives nothing.
            if (cb.isMaxAge(state)) amount = 1;
        } else if (block == Blocks.MELON || block == Blocks.PUMPKIN) {
            // Melon, pumpkin, sugar cane, bamboo and cactus score 1 per broken block with no
            // growth check.
            amount = 1;
        } else if (block == Blocks.SUGAR_CANE || block == Blocks.BAMBOO || block == Blocks.CACTUS) {
            amount = 1;
        }
        if (amount > 0) give(sp, amount);
    }

    // --- Dimension changes ---
    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        // Only the path of the destination key is compared, so the namespace is ignored; any other
        // destination pays nothing.
        String to = event.getTo().location().getPath();
        if (to.equals("the_nether")) {
            boolean used = WorldWalkerData.getPBool(sp, "ww_nether_used");
            // The first Nether entry pays 20 and sets ww_nether_used, later entries pay 5; the End
            // works the same way with 40 then 10.
            give(sp, used ? 5 : 20);
            if (!used) WorldWalkerData.setPBool(sp, "ww_nether_used", true);
        } else if (to.equals("the_end")) {
            boolean used = WorldWalkerData.getPBool(sp, "ww_end_used");
            give(sp, used ? 10 : 40);
            if (!used) WorldWalkerData.setPBool(sp, "ww_end_used", true);
        }
    }

    // --- Rare items appearing in inventory (first time only) ---
    @SubscribeEvent
    public static void onRareCheck(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        // Scans only on game ticks divisible by 40, every two seconds at 20 ticks per second, and
        // every player is scanned on the same tick.
        if (sp.level().getGameTime() % 40 != 0) return;
        checkRare(sp, Items.ELYTRA, "ww_got_elytra", 40);
        checkRare(sp, Items.TOTEM_OF_UNDYING, "ww_got_totem", 30);
        checkRare(sp, Items.NETHER_STAR, "ww_got_star", 50);
        checkRare(sp, Items.DRAGON_HEAD, "ww_got_dhead", 60);
        checkRare(sp, Items.WITHER_SKELETON_SKULL, "ww_got_wskull", 20);
        // music discs (any)
        if (!WorldWalkerData.getPBool(sp, "ww_got_disc") && hasDisc(sp)) {
            WorldWalkerData.setPBool(sp, "ww_got_disc", true);
            give(sp, 12);
        }
    }

    /**
     * Pays once per flag: once the item has been seen the flag stays set, so dropping and
     * regaining it pays nothing.
     */
    private static void checkRare(ServerPlayer sp, Item it, String key, int amount) {
        if (WorldWalkerData.getPBool(sp, key)) return;
        if (sp.getInventory().countItem(it) > 0) {
            WorldWalkerData.setPBool(sp, key, true);
            give(sp, amount);
        }
    }

    /**
     * Matches by description id prefix, so any music disc in the minecraft namespace counts, while
     * discs from other namespaces do not.
     */
    private static boolean hasDisc(ServerPlayer sp) {
        for (int i = 0; i < sp.getInventory().getContainerSize(); i++) {
            ItemStack stack = sp.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.getItem().getDescriptionId().startsWith("item.minecraft.music_disc")) return true;
        }
        return false;
    }
}
