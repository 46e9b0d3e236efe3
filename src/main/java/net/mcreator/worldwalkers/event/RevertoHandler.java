/*
 * Keeps a five-slot history of each player's positions in persistent player data and lets the
 * player teleport back to a slot for 15 points from pool 1. recordLocation shifts the slots and
 * writes the current position into slot 0. It runs before dimension travel and on respawn (both
 * only for activated players), and MaskDeathHandler calls it after a save. The bare /reverto
 * command and queued REQ_REVERTO requests show the list, while /reverto tp N checks the slot,
 * charges, resolves the stored dimension and teleports.
 */
package net.mcreator.worldwalkers.event;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * REVERTO: телепорт на одну из 5 последних локаций.
 * Стоимость: 15 очков Пустоты.
 *
 * Механика:
 *   /reverto          → показать список 5 локаций
 *   /reverto tp <N>   → телепорт на локацию N (0–4)
 */
@EventBusSubscriber(modid = "worldwalkers")
public class RevertoHandler {

    /**
     * Charged from the points pool with index 1, and only after the slot checks pass.
     */
    private static final int REVERTO_COST = 15;

    /**
     * Записывает текущую позицию в слот 0 (самый свежий).
     * Сдвигаем: 3→4, 2→3, 1→2, 0→1, текущая→0.
     */
    public static void recordLocation(ServerPlayer sp) {
        BlockPos p = sp.blockPosition();
        String dim = sp.level().dimension().location().toString();
        long now = sp.level().getGameTime();

        // Сдвигаем все: слот 3 → 4, 2 → 3, 1 → 2, 0 → 1
        for (int i = 3; i >= 0; i--) {
            // Going from slot 3 down to 0 copies each slot into the next one before that slot is
            // overwritten; the old slot 4 is dropped. Going upward would copy slot 0 into every
            // slot.
            int j = i + 1;
            WorldWalkerData.setPInt(sp, "ww_loc_" + j + "_x", WorldWalkerData.getPInt(sp, "ww_loc_" + i + "_x"));
            WorldWalkerData.setPInt(sp, "ww_loc_" + j + "_y", WorldWalkerData.getPInt(sp, "ww_loc_" + i + "_y"));
            WorldWalkerData.setPInt(sp, "ww_loc_" + j + "_z", WorldWalkerData.getPInt(sp, "ww_loc_" + i + "_z"));
            WorldWalkerData.setPLong(sp, "ww_loc_" + j + "_t", WorldWalkerData.getPLong(sp, "ww_loc_" + i + "_t"));
            // A slot with no stored dimension copies across as an empty string.
            sp.getPersistentData().putString("ww_loc_" + j + "_dim", sp.getPersistentData().getStringOr("ww_loc_" + i + "_dim", ""));
        }

        // Записываем текущую в слот 0 (последнюю)
        WorldWalkerData.setPInt(sp, "ww_loc_0_x", p.getX());
        WorldWalkerData.setPInt(sp, "ww_loc_0_y", p.getY());
        WorldWalkerData.setPInt(sp, "ww_loc_0_z", p.getZ());
        sp.getPersistentData().putString("ww_loc_0_dim", dim);
        // The timestamp doubles as the filled marker: showMenu and teleportToSlot treat a slot
        // whose time is 0 as empty.
        WorldWalkerData.setPLong(sp, "ww_loc_0_t", now);
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        // Brigadier's integer(0, 4) rejects slots outside 0–4 before teleportToSlot runs, and
        // getPlayerOrException makes both forms fail for non-player sources.
        event.getDispatcher().register(
                Commands.literal("reverto")
                        .executes(ctx -> {
                            ServerPlayer sp = ctx.getSource().getPlayerOrException();
                            showMenu(sp);
                            return 1;
                        })
                        .then(Commands.literal("tp")
                                .then(Commands.argument("slot", IntegerArgumentType.integer(0, 4))
                                        .executes(ctx -> {
                                            ServerPlayer sp = ctx.getSource().getPlayerOrException();
                                            int slot = IntegerArgumentType.getInteger(ctx, "slot");
                                            teleportToSlot(sp, slot);
                                            return 1;
                                        }))));
    }

    private static void showMenu(ServerPlayer sp) {
        sp.displayClientMessage(Component.literal("§a✦ §fREVERTO — 5 последних локаций §a✦"), false);
        sp.displayClientMessage(Component.literal("§7Стоимость: §f" + REVERTO_COST + " очков Пустоты"), false);
        sp.displayClientMessage(Component.literal("§7Команда: §f/reverto tp <номер>"), false);
        sp.displayClientMessage(Component.literal("§8────────────────────"), false);
        for (int i = 0; i < 5; i++) {
            int x = WorldWalkerData.getPInt(sp, "ww_loc_" + i + "_x");
            int y = WorldWalkerData.getPInt(sp, "ww_loc_" + i + "_y");
            int z = WorldWalkerData.getPInt(sp, "ww_loc_" + i + "_z");
            long t = WorldWalkerData.getPLong(sp, "ww_loc_" + i + "_t");
            if (t == 0L) {
                sp.displayClientMessage(Component.literal("§8[" + i + "] §7— пусто —"), false);
            } else {
                // Converts ticks to seconds at 20 per second. For example, 90000 ticks ago is 4500
                // s, shown as 1ч because 4500/3600 rounds down to 1.
                long ago = (sp.level().getGameTime() - t) / 20; // секунды назад
                String agoStr = ago < 60 ? ago + "с" : ago < 3600 ? (ago / 60) + "мин" : (ago / 3600) + "ч";
                sp.displayClientMessage(Component.literal("§a[" + i + "] §f" + x + ", " + y + ", " + z + " §7("
                        + agoStr + " назад)"), false);
            }
        }
        sp.displayClientMessage(Component.literal("§8────────────────────"), false);
    }

    private static void teleportToSlot(ServerPlayer sp, int slot) {
        if (slot < 0 || slot > 4) {
            sp.displayClientMessage(Component.literal("§cСлот от 0 до 4"), false);
            return;
        }
        // The slot range and emptiness are checked before points are taken, so a rejected request
        // costs nothing.
        long t = WorldWalkerData.getPLong(sp, "ww_loc_" + slot + "_t");
        if (t == 0L) {
            sp.displayClientMessage(Component.literal("§cСлот " + slot + " пуст"), false);
            return;
        }
        if (!WorldWalkerData.consumePoints(sp, 1, REVERTO_COST)) {
            sp.displayClientMessage(Component.literal("§cМало Пустоты (нужно " + REVERTO_COST + ")"), false);
            return;
        }

        int x = WorldWalkerData.getPInt(sp, "ww_loc_" + slot + "_x");
        int y = WorldWalkerData.getPInt(sp, "ww_loc_" + slot + "_y");
        int z = WorldWalkerData.getPInt(sp, "ww_loc_" + slot + "_z");
        ServerLevel sl = sp.level();
        // The slot's own level; a slot with no level stored stays in the current one.
        String dim = sp.getPersistentData().getStringOr("ww_loc_" + slot + "_dim", "");
        ServerLevel to = sl;
        // Compares the stored dimension id with every loaded level; if none matches, including the
        // empty string, the teleport stays in the current level.
        for (ServerLevel l : sp.getServer().getAllLevels()) if (l.dimension().location().toString().equals(dim)) to = l;

        // The departure sound plays at the old position in the old level and the arrival sound in
        // the destination level; the teleport keeps the player's current yaw and pitch.
        sl.playSound(null, sp.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 0.8f);
        sp.teleportTo(to, x + 0.5, y, z + 0.5, sp.getYRot(), sp.getXRot(), true);
        to.playSound(null, x, y, z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1.2f);

        sp.displayClientMessage(Component.literal("§a✦ Reverto! §f(" + x + ", " + y + ", " + z + ")"), false);
    }

    /** Перед межизмерным телепортом — записать текущую локацию. */
    @SubscribeEvent
    public static void onDimensionTravel(EntityTravelToDimensionEvent event) {
        // Runs before the player leaves, so the new slot 0 holds the position in the dimension
        // being left.
        if (!(event.getEntity() instanceof ServerPlayer sp))
            return;
        if (!WorldWalkerData.isActivated(sp))
            return;
        recordLocation(sp);
    }

    /** При респавне — записать место респавна. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp))
            return;
        if (!WorldWalkerData.isActivated(sp))
            return;
        recordLocation(sp);
    }

    // Показ меню по запросу REQ_REVERTO
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Non-activated players return before remove, so their queued menu request stays in
        // REQ_REVERTO.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        if (WorldWalkerData.REQ_REVERTO.remove(sp.getUUID())) {
            showMenu(sp);
        }
    }
}
