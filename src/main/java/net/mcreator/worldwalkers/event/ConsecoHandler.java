/*
 * Registers /conseco, a three-step teleport to a nearby player. The bare command lists up to three
 * other players in the same level within 256 blocks and caches that list for the caller. "select
 * n" turns a cached entry into a pending teleport whose cost is the distance at that moment.
 * "verify" rechecks the target, takes that cost from point pool 0, and starts a 60-tick charge
 * that reschedules itself through WalkerScheduler and teleports at the end. The two static maps
 * carry state between the steps, so the steps must run in the order menu, select, verify.
 */
package net.mcreator.worldwalkers.event;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "worldwalkers")
public class ConsecoHandler {

    private static final DustParticleOptions CONS_CORE = new DustParticleOptions(0xFF55FF55, 1.4f);
    private static final DustParticleOptions CONS_GLOW = new DustParticleOptions(0xFFAAFFAA, 2.0f);

    private static final double MAX_RANGE = 256;
    private static final int CHARGE_TICKS = 60;

    /**
     * Both maps are keyed by the commanding player's UUID and hold at most one entry each. Every
     * menu opening replaces the MENU_CACHE entry, and select does not clear it, so several selects
     * can follow one menu. Each select overwrites the PENDING entry, and every path through verify
     * removes it.
     */
    private static final Map<UUID, List<ServerPlayer>> MENU_CACHE = new HashMap<>();
    private static final Map<UUID, PendingTeleport> PENDING = new HashMap<>();

    /**
     * Holds the target and cost captured at selection. The cost is fixed at that point, and verify
     * later charges exactly that amount.
     */
    private static class PendingTeleport {
        final ServerPlayer from, to;
        final int cost;
        int ticks;
        PendingTeleport(ServerPlayer f, ServerPlayer t, int c) { from = f; to = t; cost = c; ticks = 0; }
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.literal("conseco")
                .executes(ctx -> {
                    // getPlayerOrException throws for non-player sources, so all three subcommands
                    // need a player.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    showMenu(player);
                    return 1;
                })
                .then(Commands.literal("select")
                    .then(Commands.argument("n", IntegerArgumentType.integer(1, 3))
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            int n = IntegerArgumentType.getInteger(ctx, "n");
                            selectTarget(player, n - 1);
                            return 1;
                        })))
                .then(Commands.literal("verify")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().getPlayerOrException();
                        verifyTeleport(player);
                        return 1;
                    }))
        );
    }

    private static void showMenu(ServerPlayer player) {

        if (!WorldWalkerData.isActivated(player)) {
            player.displayClientMessage(Component.literal("§cConseco не работает без ОМП"), false);
            return;
        }

        ServerLevel level = player.level();
        List<ServerPlayer> nearby = new ArrayList<>();

        for (ServerPlayer other : level.getServer().getPlayerList().getPlayers()) {
            if (other == player) continue;
            // Players in another dimension are skipped before any distance is measured.
            if (other.level() != player.level()) continue;
            double dist = player.distanceTo(other);
            if (dist <= MAX_RANGE) {
                nearby.add(other);
            }
        }

        nearby.sort(Comparator.comparingDouble(player::distanceTo));

        List<ServerPlayer> shown = new ArrayList<>();
        // With more than three candidates, the two nearest are always shown and the third is
        // picked at random from the rest. With six nearby, third is 2 plus nextInt(4), an index
        // from 2 to 5.
        if (nearby.size() <= 3) {
            shown.addAll(nearby);
        } else {
            shown.add(nearby.get(0));
            shown.add(nearby.get(1));

            int third = 2 + level.random.nextInt(nearby.size() - 2);
            shown.add(nearby.get(third));
        }

        MENU_CACHE.put(player.getUUID(), shown);

        player.displayClientMessage(Component.literal("§a✦ §fCONSECO — Преследование Искры §a✦"), false);
        player.displayClientMessage(Component.literal("§7Выберите цель: §f/conseco select <1-3>"), false);
        player.displayClientMessage(Component.literal("§7После выбора: §f/conseco verify §7для телепорта"), false);
        player.displayClientMessage(Component.literal("§8────────────────────"), false);

        if (shown.isEmpty()) {
            player.displayClientMessage(Component.literal("§8Никого нет в радиусе 256 блоков"), false);
        } else {
            for (int i = 0; i < shown.size(); i++) {
                ServerPlayer target = shown.get(i);
                // The distance is truncated to whole blocks and shown as the cost. selectTarget
                // measures again, so the real cost can differ if either player has moved.
                int dist = (int) player.distanceTo(target);
                player.displayClientMessage(
                    Component.literal("§a[" + (i + 1) + "] §f" + target.getName().getString() +
                        " §7— §e" + dist + " §7блоков, стоимость: §c" + dist + " §7Искры"),
                    false);
            }
        }

        player.displayClientMessage(Component.literal("§8────────────────────"), false);
    }

    private static void selectTarget(ServerPlayer player, int index) {
        List<ServerPlayer> list = MENU_CACHE.get(player.getUUID());
        // A missing cache and an index beyond a list of fewer than three names both lead to the
        // same prompt to reopen the menu.
        if (list == null || index < 0 || index >= list.size()) {
            player.displayClientMessage(Component.literal("§cСначала откройте меню /conseco"), false);
            return;
        }

        ServerPlayer target = list.get(index);
        int cost = (int) player.distanceTo(target);
        PENDING.put(player.getUUID(), new PendingTeleport(player, target, cost));

        player.displayClientMessage(
            Component.literal("§aВыбран: §f" + target.getName().getString() +
                " §a(§c" + cost + " §aИскры)"),
            false);
        player.displayClientMessage(Component.literal("§7Теперь: §f/conseco verify §7для телепорта"), false);
    }

    private static void verifyTeleport(ServerPlayer player) {
        PendingTeleport pending = PENDING.get(player.getUUID());
        if (pending == null) {
            player.displayClientMessage(Component.literal("§cСначала выберите цель через /conseco select"), false);
            return;
        }

        // The target must still be alive and in the same level; otherwise the selection is
        // dropped.
        if (!pending.to.isAlive() || pending.to.level() != player.level()) {
            player.displayClientMessage(Component.literal("§cЦель больше не доступна"), false);
            PENDING.remove(player.getUUID());
            return;
        }

        // Points are taken from pool 0 before the charge starts. On failure the selection is also
        // dropped, so select must be run again.
        if (!WorldWalkerData.consumePoints(player, 0, pending.cost)) {
            player.displayClientMessage(
                Component.literal("§cМало Искры (нужно " + pending.cost + ")"), false);
            PENDING.remove(player.getUUID());
            return;
        }

        PENDING.remove(player.getUUID());
        // Tick 0 runs at once inside the command, and the scheduler then advances the charge one
        // tick at a time.
        chargeTick(player, pending.to, player.level(), 0);
    }

    private static void chargeTick(ServerPlayer from, ServerPlayer to,
                                    ServerLevel level, int tick) {
        // At tick 60 the player moves to the target's position at that moment, not to where the
        // target stood when verify ran.
        if (tick >= CHARGE_TICKS) {

            from.teleportTo(to.getX(), to.getY(), to.getZ());
            level.playSound(null, to.blockPosition(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.2f, 1.0f);
            level.sendParticles(CONS_CORE, false, true,
                to.getX(), to.getY() + 1.0, to.getZ(), 40, 0.5, 0.5, 0.5, 0.03);
            from.displayClientMessage(Component.literal("§a✦ Conseco завершён!"), false);
            return;
        }

        // Ticks 0 to 59 each emit a small particle puff at the charging player.
        level.sendParticles(CONS_CORE, false, true,
            from.getX(), from.getY() + 1.0, from.getZ(), 6, 0.3, 0.3, 0.3, 0.02);

        // Both players are warned only on the first tick.
        if (tick == 0) {
            to.displayClientMessage(
                Component.literal("§a⚠ §f" + from.getName().getString() +
                    " §aтелепортируется к тебе через 3 секунды!"), false);
            from.displayClientMessage(Component.literal("§aЗарядка Conseco... (3 сек)"), true);
        }

        // The charge sound plays every 10 ticks, at ticks 0, 10, 20, 30, 40 and 50, which is six
        // times.
        if (tick % 10 == 0) {
            level.playSound(null, from.blockPosition(),
                SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.PLAYERS, 0.6f, 1.4f);
        }

        // Runs once per tick until the charge completes
        WalkerScheduler.schedule(level, 1, () -> chargeTick(from, to, level, tick + 1));
    }
}
