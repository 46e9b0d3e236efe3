/*
 * Runs per-player server logic on every tick. The first time a player wears the helmet item, it
 * marks them activated and plays a short ceremony. For activated players it then drains points and
 * essence while skintonite is carried or touched. It also grants points from touched skint blocks
 * and from a rising food level, hands out spark items, syncs state to the client once per second,
 * and dispatches pending ability requests. Per-player state lives in persistent data under ww_
 * keys accessed through WorldWalkerData, and onClone copies the listed keys to the new entity.
 * Only the whisper schedule is kept in a static map. Login sends an initial sync, and the /искра
 * command prints status and the ability list.
 */
package net.mcreator.worldwalkers.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.mcreator.worldwalkers.net.WalkerSyncPayload;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "worldwalkers")
public class WalkerTickHandler {

    /**
     * Whisper lines for a player carrying skintonite; each whisper picks one uniformly at random.
     */
    private static final String[] WHISPERS = {
        "§5§oЯ ни на что не намекаю, но ты бы выбросил эту хрень!",
        "§5§oСерьёзно. Убери это из инвентаря",
        "§5§oНафиг тебе антискинт в инвентаре? — Выброси",
        "§5§oНамёк",
        "§5§oНамёк!"
    };

    /**
     * Game time at which each player may next be whispered to. It lives only in memory, so it is
     * neither saved nor copied by onClone, and a player's entry is dropped once they carry no
     * skintonite.
     */
    private static final Map<UUID, Long> NEXT_WHISPER = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side player entities are skipped, so every state change and message here happens
        // on the server.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel sl = sp.level();
        // Game time counts ticks, so "now % 20 == 0" gates a step to once per second and "now %
        // 1200" to once per minute.
        long now = sl.getGameTime();

        // ── Helmet activation ─────────────────────────────────────────────────
        if (!WorldWalkerData.isActivated(sp)
                && sp.getItemBySlot(EquipmentSlot.HEAD).getItem() == WalkerItems.helmet()) {
            // Setting the flag first makes this guard false on later ticks, so the ceremony runs
            // once unless the flag is cleared; the flag also survives cloning through BOOL_KEYS.
            WorldWalkerData.setActivated(sp, true);
            WorldWalkerData.setPLong(sp, "ww_last_ability", now);
            // Immediate sync so the client sees activation without waiting up to a second for the
            // periodic sync.
            sendSync(sp);
            // Activation ceremony: staggered sounds and particle bursts
            WalkerScheduler.schedule(sl, 0, () -> {
                sl.playSound(null, sp.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM,
                        SoundSource.PLAYERS, 1.6f, 0.6f);
                sl.playSound(null, sp.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL,
                        SoundSource.PLAYERS, 1.2f, 1.1f);
                SkintLogic.burstStrong(sl, sp.position().add(0, 1.0, 0), sl.random);
            });
            WalkerScheduler.schedule(sl, 8, () -> {
                sl.playSound(null, sp.blockPosition(), SoundEvents.BEACON_ACTIVATE,
                        SoundSource.PLAYERS, 1.2f, 1.4f);
            });
            WalkerScheduler.schedule(sl, 16, () -> {
                sl.playSound(null, sp.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                        SoundSource.PLAYERS, 1.0f, 1.0f);
                sl.playSound(null, sp.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                        SoundSource.PLAYERS, 1.2f, 0.9f);
            });
            WalkerScheduler.schedule(sl, 24, () -> {
                sl.playSound(null, sp.blockPosition(), SoundEvents.ELDER_GUARDIAN_CURSE,
                        SoundSource.PLAYERS, 0.8f, 0.7f);
                SkintLogic.burstStrong(sl, sp.position().add(0, 1.5, 0), sl.random);
            });
            sp.displayClientMessage(Component.literal(
                    "§6✦ Маска Междумирца надета — поздравляем с активацией магии! §8(/искра)"), false);
        }

        // The activation branch falls through, so the activation tick already runs the drain and
        // gain steps below.
        if (!WorldWalkerData.isActivated(sp)) return;

        // ── Skintonit drain + points generation ───────────────────────────────
        int sk = WorldWalkerData.skintoniteCount(sp);
        int touchedAnti = SkintLogic.countTouchedSkintonit(sp);
        int touchedSkint  = SkintLogic.countTouchedSkint(sp);

        // ── Energy + Essence drain ────────────────────────────────────────────
        // Skintonite in the inventory or touched skintonite drains points and essence once per second.
        // Base: 2–3 pts/sec each, 2–3 spark essence/sec, 1–2 void essence/sec.
        // Stack multiplier: +50% per extra item of its type.
        if (sk > 0 || touchedAnti > 0) {
            // Counts consecutive ticks under the drain condition; the else branch resets it, so
            // drain fires only after 20 uninterrupted ticks and partial seconds are lost.
            int drainTimer = WorldWalkerData.getPInt(sp, "ww_drain_timer") + 1;
            if (drainTimer >= 20) {
                drainTimer = 0;
                int baseE = 2 + sp.getRandom().nextInt(2);  // points: 2–3
                int baseV = 1 + sp.getRandom().nextInt(2);  // void side 1–2
                int baseS = 2 + sp.getRandom().nextInt(2);  // spark side 2–3
                // Inventory and touched multipliers stack additively
                float skintMult = sk > 0 ? 1.0f + (sk - 1) * 0.5f : 0f;
                float antiMult  = touchedAnti > 0 ? 1.0f + (touchedAnti - 1) * 0.5f : 0f;
                float mult = skintMult + antiMult;
                if (mult > 0) {
                    int eDrain = Math.round(baseE * mult);
                    int vDrain = Math.round(baseV * mult);
                    int sDrain = Math.round(baseS * mult);
                    // Drain points (floor 0, never below)
                    WorldWalkerData.setPInt(sp, "ww_spark_pts", Math.max(0, WorldWalkerData.getSparkPoints(sp) - eDrain));
                    WorldWalkerData.setPInt(sp, "ww_void_pts",  Math.max(0, WorldWalkerData.getVoidPoints(sp) - eDrain));
                    // Drain essence (floor 0) and update levels
                    int newST = Math.max(0, WorldWalkerData.getSparkTotal(sp) - sDrain);
                    int newVT = Math.max(0, WorldWalkerData.getVoidTotal(sp) - vDrain);
                    WorldWalkerData.setPInt(sp, "ww_spark_total", newST);
                    WorldWalkerData.setPInt(sp, "ww_void_total",  newVT);
                    // Levels are recomputed from the reduced totals, so a heavy drain can lower a
                    // level.
                    WorldWalkerData.setPInt(sp, "ww_spark_lvl", WorldWalkerData.calculateLevel(newST));
                    WorldWalkerData.setPInt(sp, "ww_void_lvl",  WorldWalkerData.calculateLevel(newVT));
                    // Message about touched skintonite specifically
                    if (touchedAnti > 0) {
                        // The true flag shows this in the action bar instead of chat, so repeated
                        // drain messages overwrite each other.
                        sp.displayClientMessage(Component.literal(
                            "§5✧ Ослабление Искры! Требуется отойти от скинтонита! §8(−" + eDrain
                            + " эн, −" + sDrain + " сум Искры)"), true);
                    }
                    // Occasional message when the inventory item drains
                    if (sk > 0 && sp.getRandom().nextFloat() < 0.35f) {
                        sp.displayClientMessage(Component.literal(
                            "§5✧ Антискинт в инвентаре съедает очки… §8(" + sk + " шт, −" + eDrain + " эн)"), true);
                    }
                }
            }
            // Written back every tick, and listed in INT_KEYS, so the count survives both ticks
            // and cloning.
            WorldWalkerData.setPInt(sp, "ww_drain_timer", drainTimer);
        } else {
            WorldWalkerData.setPInt(sp, "ww_drain_timer", 0);
        }

        // Passive skint point gain: each touched skint block has a 30% chance per second to grant a point to both pools
        if (touchedSkint > 0 && now % 20 == 0) {
            int gained = 0;
            for (int i = 0; i < touchedSkint; i++) {
                if (sp.getRandom().nextFloat() < 0.30f) {
                    WorldWalkerData.addPoints(sp, 0, 1.0f, sp.getRandom());
                    WorldWalkerData.addPoints(sp, 1, 1.0f, sp.getRandom());
                    gained++;
                }
            }
            if (gained > 0) {
                sp.displayClientMessage(Component.literal(
                    "§d✧ Чувствуется тепло скинта: +" + gained + " очко"), true);
            }
        }

        // Corrosion blocks Spark
        if (WorldWalkerData.blockChance(sk) >= 1.0f && now % 20 == 0) {
            if (sp.getRandom().nextFloat() < 0.05f) {
                WorldWalkerData.setPLong(sp, "ww_corrode_until", now + 20);
                sp.displayClientMessage(Component.literal("§5✧ СКИНТОНИТ ослабляет твою Искру!"), true);
            }
        }

        // ── Skintonite inventory curse ────────────────────────────────────────
        if (sk > 0) {
            // A missing entry defaults to 0, so a player whispers on the very first tick they
            // carry skintonite.
            long nextWhisper = NEXT_WHISPER.getOrDefault(sp.getUUID(), 0L);
            if (now >= nextWhisper) {
                // nextInt(26) yields 0–25, so the gap is 5–30 seconds, that is 100–600 ticks.
                int interval = 5 + sp.getRandom().nextInt(26);
                NEXT_WHISPER.put(sp.getUUID(), now + interval * 20L);
                String msg = WHISPERS[sp.getRandom().nextInt(WHISPERS.length)];
                sp.displayClientMessage(Component.literal(msg), false);
            }
        } else {
            // Dropping the entry means picking skintonite up again whispers at once.
            NEXT_WHISPER.remove(sp.getUUID());
        }

        // ── Food point generation ─────────────────────────────────────────────
        int food = sp.getFoodData().getFoodLevel();
        int prevFood = WorldWalkerData.getPInt(sp, "ww_last_food");
        // Only increases count, and a zero previous value is skipped, so fresh data or a rise from
        // empty grants nothing. Example: food going from 14 to 20 gives 6 rolls at 5%, each
        // success adding 1–3 to both pools.
        if (prevFood > 0 && food > prevFood) {
            int gained = food - prevFood;
            for (int i = 0; i < gained; i++) {
                if (sp.getRandom().nextFloat() < 0.05f) {
                    int x = 1 + sp.getRandom().nextInt(3);
                    WorldWalkerData.addPoints(sp, 0, x, sp.getRandom());
                    WorldWalkerData.addPoints(sp, 1, x, sp.getRandom());
                }
            }
        }
        // Stored every tick, so each rise is counted against the previous tick only once.
        WorldWalkerData.setPInt(sp, "ww_last_food", food);

        // ── Regeneration ──────────────────────────────────────────────────────
        WorldWalkerData.tickRegeneration(sp);

        // ── Spark item regeneration (limit scales with level) ─────────────────
        int lvl = WorldWalkerData.getSparkLevel(sp);
        long lastGen = WorldWalkerData.getPLong(sp, "ww_last_spark_gen");
        // Both the interval since the last spark and a count below the level's limit must hold.
        // The timestamp moves only when a spark is made, so at the limit a new one comes as soon
        // as a spark leaves the inventory.
        if (now - lastGen >= WorldWalkerData.sparkGenInterval(lvl)
                && sp.getInventory().countItem(WalkerItems.spark()) < WorldWalkerData.sparkLimit(lvl)) {
            WorldWalkerData.setPLong(sp, "ww_last_spark_gen", now);
            ItemStack st = new ItemStack(WalkerItems.spark(), 1);
            // add returns false when the stack does not fit, so the spark is dropped as an item
            // entity above the player's feet instead of being lost.
            if (!sp.getInventory().add(st)) {
                ItemEntity ie = new ItemEntity(sl, sp.getX(), sp.getY() + 0.5, sp.getZ(), st);
                sl.addFreshEntity(ie);
            }
        }

        // ── Periodic sync ─────────────────────────────────────────────────────
        if (now % 20 == 0) sendSync(sp);

        // ── Process pending ability requests ─────────────────────────────────
        VoidSpellHandler.handleRequests(sp);
        TripleWaveHandler.handleRequest(sp);
        // REQ_SPARK_BURST holds UUIDs; remove returns true only if the UUID was queued, consuming
        // the request so each burst fires once.
        if (WorldWalkerData.REQ_SPARK_BURST.remove(sp.getUUID())) {
            SparkBurstAbility.tryBurst(sp, sl, now);
        }

        // ── Reverto location tracker: record once per minute ──────────────────
        if (now % 1200L == 0) RevertoHandler.recordLocation(sp);
    }

    // ── Copy data from the old player entity on clone ────────────────────────

    private static final String[] INT_KEYS = {"ww_spark_pts","ww_void_pts","ww_spark_total","ww_void_total",
            "ww_spark_lvl","ww_void_lvl","ww_regen_timer","ww_shield_state","ww_last_food","ww_drain_timer",
            "ww_loc_0_x","ww_loc_0_y","ww_loc_0_z",
            "ww_loc_1_x","ww_loc_1_y","ww_loc_1_z",
            "ww_loc_2_x","ww_loc_2_y","ww_loc_2_z",
            "ww_loc_3_x","ww_loc_3_y","ww_loc_3_z",
            "ww_loc_4_x","ww_loc_4_y","ww_loc_4_z"};
    /**
     * These typed key arrays drive onClone, and a ww_ key absent from them is not copied to the
     * new player entity.
     */
    private static final String[] LONG_KEYS = {"ww_last_ability","ww_spark_cd","ww_void_cd","ww_last_spark_gen","ww_corrode_until",
            "ww_shield_since","ww_skint_use_start","ww_crystal_use_start","ww_stone_use_start",
            "ww_vs_until","ww_hurt_cd","ww_dash_cd","ww_wave_cd","ww_burst_cd",
            "ww_loc_0_t","ww_loc_1_t","ww_loc_2_t","ww_loc_3_t","ww_loc_4_t"};
    private static final String[] FLOAT_KEYS = {"ww_drain_acc","ww_walk_acc","ww_shield_acc"};
    private static final String[] BOOL_KEYS = {"ww_activated","ww_was_sleep","ww_nether_used","ww_end_used","ww_vs_active",
            "ww_got_elytra","ww_got_totem","ww_got_star","ww_got_dhead","ww_got_wskull","ww_got_disc"};
    private static final String[] STRING_KEYS = {"ww_loc_0_dim","ww_loc_1_dim","ww_loc_2_dim","ww_loc_3_dim","ww_loc_4_dim"};

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Each listed key is read from the old entity and written to the new one, so afterwards
        // every listed key is set on the new entity, even ones the old entity never stored.
        Player orig = event.getOriginal();
        Player ent  = event.getEntity();
        for (String k : INT_KEYS)   WorldWalkerData.setPInt(ent, k,   WorldWalkerData.getPInt(orig, k));
        for (String k : LONG_KEYS)  WorldWalkerData.setPLong(ent, k,  WorldWalkerData.getPLong(orig, k));
        for (String k : FLOAT_KEYS) WorldWalkerData.setPFloat(ent, k, WorldWalkerData.getPFloat(orig, k));
        for (String k : BOOL_KEYS)  WorldWalkerData.setPBool(ent, k,  WorldWalkerData.getPBool(orig, k));
        // String keys bypass WorldWalkerData and go straight to the persistent data tag.
        for (String k : STRING_KEYS) ent.getPersistentData().putString(k, orig.getPersistentData().getStringOr(k, ""));
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Login sync gives the client its state before the first once-per-second sync.
        if (event.getEntity() instanceof ServerPlayer sp) sendSync(sp);
    }

    private static void sendSync(ServerPlayer sp) {
        // Only the activation flag, both point pools, both levels, both totals and the spark
        // cooldown reach the client; other keys stay server-side.
        sp.connection.send(new WalkerSyncPayload(
                WorldWalkerData.isActivated(sp),
                WorldWalkerData.getSparkPoints(sp), WorldWalkerData.getVoidPoints(sp),
                WorldWalkerData.getSparkLevel(sp),  WorldWalkerData.getVoidLevel(sp),
                WorldWalkerData.getSparkTotal(sp),  WorldWalkerData.getVoidTotal(sp),
                WorldWalkerData.getPLong(sp, "ww_spark_cd")));
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        // getPlayerOrException throws for non-player sources such as the server console, so the
        // command fails there.
        event.getDispatcher().register(
            Commands.literal("искра")
                .executes(ctx -> { showSparkMenu(ctx.getSource().getPlayerOrException()); return 1; }));
    }

    private static void showSparkMenu(ServerPlayer sp) {
        // Unactivated players get only a notice and no status or ability list.
        if (!WorldWalkerData.isActivated(sp)) {
            sp.displayClientMessage(Component.literal(
                "§cОМП неактивен. Для активации нужно одеть маску Междумирца"), false);
            return;
        }
        int sPts = WorldWalkerData.getSparkPoints(sp);
        int vPts = WorldWalkerData.getVoidPoints(sp);
        int sLvl = WorldWalkerData.getSparkLevel(sp);
        int vLvl = WorldWalkerData.getVoidLevel(sp);

        // Each pool is shown as current points over the cap for its level, with the level in
        // brackets.
        sp.displayClientMessage(Component.literal(
            "§e✦ ОМП §8| §eИскра §f" + sPts + "/" + WorldWalkerData.sparkCap(sLvl) + " §7(ур " + sLvl + ")"
            + " §8| §aПустотная §f" + vPts + "/" + WorldWalkerData.voidCap(vLvl) + " §7(ур " + vLvl + ")"),
            false);
        sp.displayClientMessage(Component.literal("§8────────────────────"), false);

        // Each call recomputes the cost for the display and the availability check, so the colour
        // always matches the shown cost.
        addAbility(sp, "R", "Снаряд: урон " + WorldWalkerData.voidDamage(vLvl)
                + ", дальность +" + Math.round(WorldWalkerData.voidShotRangeBonus(vLvl) * 100) + "%",
                WorldWalkerData.voidCost(vLvl), vPts >= WorldWalkerData.voidCost(vLvl));
        addAbility(sp, "ПКМ (держать)", "Заряд спарка +" + Math.round(WorldWalkerData.sparkRangeBonus(sLvl) * 100) + "%",
                WorldWalkerData.scaledCost(10, sLvl), sPts >= WorldWalkerData.scaledCost(10, sLvl));
        addAbility(sp, "G (удерж.)", "Щит", WorldWalkerData.scaledCost(15, vLvl),
                vPts >= WorldWalkerData.scaledCost(15, vLvl));
        addAbility(sp, "H", "Тройная волна", WorldWalkerData.scaledCost(20, vLvl),
                vPts >= WorldWalkerData.scaledCost(20, vLvl));
        // Shows a cost of 40, yet availability also needs at least 5 void points.
        addAbility(sp, "Shift+H", "Волна исцеления (КД 30с)", 40, sPts >= 40 && vPts >= 5);
        addAbility(sp, "Shift+R", "Reverto", 15, vPts >= 15);
        addAbility(sp, "Тройной W", "Рывок", WorldWalkerData.scaledCost(8, sLvl),
                sPts >= WorldWalkerData.scaledCost(8, sLvl));
        addAbility(sp, "Ctrl+R (бег)", "Искровой спринт", WorldWalkerData.scaledCost(5, sLvl),
                sPts >= WorldWalkerData.scaledCost(5, sLvl));
        addAbility(sp, "J", "Пустотный удар", 30, vPts >= 30);
        // A cost of 0 hides the bracketed cost, while availability still needs at least 10 spark
        // points.
        addAbility(sp, "/conseco", "Телепорт к игроку", 0, sPts >= 10);
        sp.displayClientMessage(Component.literal("§8────────────────────"), false);
        // The remaining lines are fixed help text; their numbers are not computed from any state.
        sp.displayClientMessage(Component.literal("§dСкинт: ПКМ 2с → +3…8 очков; Shift с 2+ → ×2"), false);
        sp.displayClientMessage(Component.literal("§dКристалл: ПКМ 2с → +15…25 Пуст.эн, +5…10 Искр.эн"), false);
        sp.displayClientMessage(Component.literal("§5Камень: ПКМ 3с → синергия ×1.1…1.15"), false);
        sp.displayClientMessage(Component.literal("§5Антискинт: −2…3 эн/с, −1…2 Пуст.сум, −2…3 Искр.сум"), false);
        sp.displayClientMessage(Component.literal("§7Пассив: +2…5/30с | ходьба +2/300бл | голод 5%/ед"), false);
        sp.displayClientMessage(Component.literal("§7Светокамень → 1-2 осколка | блоки скинта → осколки+очки"), false);
    }

    /**
     * Green when available, red otherwise; the cost suffix appears only for a positive cost.
     */
    private static void addAbility(ServerPlayer sp, String key, String name, int cost, boolean available) {
        String color = available ? "§a" : "§c";
        String costStr = cost > 0 ? " §8[" + cost + " очк]" : "";
        sp.displayClientMessage(Component.literal(color + key + " §7→ §f" + name + costStr), false);
    }
}
