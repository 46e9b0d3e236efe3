/*
 * Lets a player absorb a void crystal by holding right-click for 40 ticks, and now and then grants
 * void points to activated players who carry crystals. onRightClick checks the player and stores
 * the start game time under K_CRYSTAL_TIME in per-player data. onPlayerTick reads that key every
 * tick: it cancels on a hand change or a recorded button release, and on completion consumes one
 * or two crystals and calls applyCrystal once per crystal. A stored value of 0 means no hold is
 * running, and both the cancel and completion branches write 0 back. The lookup, count, drop and
 * give helpers are public, and DeathAndMagicDropHandler uses dropCrystal.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Кристалл пустоты: поглощается зажатием ПКМ; носимые кристаллы изредка дают очки пустотной. */
@EventBusSubscriber(modid = "worldwalkers")
public class CrystalHandler {

    /**
     * One particle option is shared by the puffs during a hold and the burst on completion.
     */
    private static final net.minecraft.core.particles.DustParticleOptions CRYSTAL_DUST =
            new net.minecraft.core.particles.DustParticleOptions(0xFFAA55FF, 1.3f);

    /**
     * Resolves the item by registry id on each call, and callers compare items to it with != by
     * identity.
     */
    public static net.minecraft.world.item.Item crystal() {
        return net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(
                ResourceLocation.fromNamespaceAndPath("worldwalkers", "voidcontainingcrystal"));
    }

    /**
     * countItem sums across every slot, so two stacks of 3 count as 6.
     */
    public static int crystalCount(Player p) { return p.getInventory().countItem(crystal()); }

    public static void dropCrystal(ServerLevel sl, Vec3 pos) {
        ItemEntity ie = new ItemEntity(sl, pos.x, pos.y, pos.z, new ItemStack(crystal()));
        sl.addFreshEntity(ie);
    }

    /** добавить стак в инвентарь; если не влез — кристалл падает рядом с игроком */
    public static void giveOrDrop(ServerPlayer sp, ServerLevel sl, ItemStack stack) {
        // add is given a copy, so the caller's stack is never changed; on failure one new crystal
        // is spawned half a block up, not the given stack.
        if (!sp.getInventory().add(stack.copy()))
            dropCrystal(sl, sp.position().add(0, 0.5, 0));
    }

    public static void spawnNearPlayer(ServerLevel sl, ServerPlayer sp) {
        // Makes up to 10 random tries, and if none lands on air or a replaceable block, nothing
        // spawns.
        for (int t = 0; t < 10; t++) {
            // nextInt(7)-3 spans -3..3 and nextInt(3)-1 spans -1..1; rolls 6, 0, 2 give dx=3,
            // dz=-3, dy=1, so the offset is (3,1,-3).
            int dx = sl.random.nextInt(7) - 3, dz = sl.random.nextInt(7) - 3, dy = sl.random.nextInt(3) - 1;
            BlockPos pos = sp.blockPosition().offset(dx, dy, dz);
            var st = sl.getBlockState(pos);
            if (st.isAir() || st.canBeReplaced()) { dropCrystal(sl, Vec3.atCenterOf(pos)); return; }
        }
    }

    /* ====== ПКМ по кристаллу → старт зажатия ====== */
    private static final String K_CRYSTAL_TIME = "ww_crystal_use_start";

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem e) {
        if (e.getItemStack().getItem() != crystal()) return;
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel sl = sp.level();
        // Cancelling before the checks stops the crystal's normal item use even when absorption is
        // refused below.
        e.setCanceled(true);
        if (!WorldWalkerData.isActivated(sp)) {
            sp.displayClientMessage(Component.literal("§cКристалл не реагирует — нужна маска."), true);
            return;
        }
        if (WorldWalkerData.getVoidLevel(sp) >= WorldWalkerData.MAX_LEVEL) {
            sp.displayClientMessage(Component.literal("§c20 уровень Пустотной — кристалл не усваивается."), true);
            return;
        }
        long since = WorldWalkerData.getPLong(sp, K_CRYSTAL_TIME);
        // Right-click events that repeat while the button is held land here and do not restart the
        // timer.
        if (since > 0) return;                 // поглощение уже идёт
        // The tick handler consumes this flag with remove, so a stale entry would cancel the new
        // hold on its first tick.
        WorldWalkerData.REQ_RMB_RELEASE.remove(sp.getUUID()); // an earlier release is not this hold's
        WorldWalkerData.setPLong(sp, K_CRYSTAL_TIME, sl.getGameTime());
        sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.6f, 0.9f);
        sp.displayClientMessage(Component.literal("§dПоглощение камня §8(Удерживай ПКМ)"), true);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel sl = sp.level();
        long now = sl.getGameTime();

        // === зажатие ПКМ ===
        long since = WorldWalkerData.getPLong(sp, K_CRYSTAL_TIME);
        if (since > 0) {
            // If both hands hold crystals, the main hand wins; otherwise the offhand is taken even
            // when it holds no crystal, and the check below then cancels.
            net.minecraft.world.item.ItemStack hand = sp.getMainHandItem().getItem() == crystal() ? sp.getMainHandItem() : sp.getOffhandItem();
            // Any tick where neither hand holds a crystal cancels absorption, including switching
            // slots, and so does letting go of the button.
            if (hand.getItem() != crystal() || WorldWalkerData.REQ_RMB_RELEASE.remove(sp.getUUID())) {
                WorldWalkerData.setPLong(sp, K_CRYSTAL_TIME, 0L); // отпустил/сменил — отмена
            } else {
                // Both values are game times, so held counts ticks: a hold started at 1000
                // completes on the tick where now is 1040.
                long held = now - since;
                if (held >= 40) { // 2 сек завершено
                    // Sneaking with a stack of at least 2 absorbs two at once, shrinking by 2 and
                    // calling applyCrystal twice.
                    boolean dbl = sp.isShiftKeyDown() && hand.getCount() >= 2;
                    int use = dbl ? 2 : 1;
                    hand.shrink(use);
                    for (int i = 0; i < use; i++) applyCrystal(sp);
                    sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                            SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.8f, 0.8f);
                    sl.sendParticles(CRYSTAL_DUST, false, true, sp.getX(), sp.getY() + 1, sp.getZ(), 16, 0.4, 0.4, 0.4, 0.05);
                    sp.displayClientMessage(Component.literal("§d✦ Кристалл растворился! §8(" + (dbl ? "×2" : "×1") + ")"), true);
                    WorldWalkerData.setPLong(sp, K_CRYSTAL_TIME, 0L);
                    WorldWalkerData.setPLong(sp, "ww_last_ability", now); // отметка последней способности
                } else if ((now - since) % 4 == 0) {
                    sl.sendParticles(CRYSTAL_DUST, false, true, sp.getX(), sp.getY() + 1.2, sp.getZ(), 3, 0.2, 0.2, 0.2, 0.02);
                }
            }
        }
        // === раз в секунду: шанс 0.5% + 0.1% за каждый следующий кристалл в инвентаре
        if (now % 20 == 0) {
            // now % 20 follows world time, so every player rolls on the same tick; n is the total
            // number of crystals, not the number of stacks.
            int n = crystalCount(sp);
            if (n > 0 && WorldWalkerData.isActivated(sp)) {
                // With 6 crystals, ch = 0.005 + 0.001 × 5 = 0.01, which is 1% per second.
                float ch = 0.005f + 0.001f * (n - 1);
                if (sp.getRandom().nextFloat() < ch) {
                    // Category 1 is the one this code pairs with void points, as in the death
                    // handler.
                    WorldWalkerData.grantPoints(sp, 1, 1 + sp.getRandom().nextInt(2)); // +1..2 пустота
                }
            }
        }
    }

    /** применить эффект кристалла к игроку (на 20 уровне очки уровня не начисляются) */
    private static void applyCrystal(ServerPlayer sp) {
        // Both levels are read once before any change, so the caps and the MAX_LEVEL checks use
        // the levels from before this crystal.
        int vLvl = WorldWalkerData.getVoidLevel(sp), sLvl = WorldWalkerData.getSparkLevel(sp);
        // Raw points are written directly and clamped to the level cap: 90 points, a cap of 100
        // and a roll of 20 store 100.
        WorldWalkerData.setPInt(sp, "ww_void_pts", Math.min(WorldWalkerData.voidCap(vLvl),
                 WorldWalkerData.getVoidPoints(sp) + 15 + sp.getRandom().nextInt(11)));     // +15..25
        WorldWalkerData.setPInt(sp, "ww_spark_pts", Math.min(WorldWalkerData.sparkCap(sLvl),
                 WorldWalkerData.getSparkPoints(sp)  +  5 + sp.getRandom().nextInt(6)));    // +5..10
        // The grantPoints calls come on top of the direct writes and run only while the level read
        // above is below MAX_LEVEL.
        if (vLvl < WorldWalkerData.MAX_LEVEL) WorldWalkerData.grantPoints(sp, 1, 5 + sp.getRandom().nextInt(16));  // +5..20
        if (sLvl < WorldWalkerData.MAX_LEVEL) WorldWalkerData.grantPoints(sp, 0, 1 + sp.getRandom().nextInt(5));   // +1..5
    }
}
