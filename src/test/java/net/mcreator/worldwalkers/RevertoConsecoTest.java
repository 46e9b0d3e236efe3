/*
 * Drives the location history and the /reverto and /conseco commands through a WalkerHost game
 * harness, and reads the results back from chat and player state. The game fills location slots
 * itself from a per-minute record, landings, rescues, dimension travel and respawn, newest first,
 * keeping five. The tests list these slots with menu and teleport with "reverto tp". Conseco is
 * checked as three steps in order (open the menu, select, verify), after which a 60-tick charge
 * ends at the target. Each test builds its own host, sets point pools directly with
 * WorldWalkerData.setPInt and moves time forward with tick.
 */
package net.mcreator.worldwalkers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Reverto (location slots, /reverto) and Conseco (/conseco menu, select, verify) from their real starts. */
class RevertoConsecoTest {
    /**
     * Whole-line comparisons use this text for a slot with nothing recorded.
     */
    private static final String EMPTY = "— пусто —";

    /** The k-th chat line from the end (1: the last), colour codes stripped. */
    private static String line(ServerPlayer p, int k) {
        List<String> c = WalkerHost.messages(p, false);
        // Index size − k makes k = 1 the newest line, and a k larger than the list throws. The
        // pattern drops each § and the character after it, so "§cSlot" reads "Slot".
        return c.get(c.size() - k).replaceAll("§.", "");
    }

    private static String last(ServerPlayer p) {
        return line(p, 1);
    }

    /** Types /reverto and answers the five slot lines, colour codes stripped. */
    private static List<String> menu(WalkerHost h, ServerPlayer p) {
        // The message count taken before the command marks where the reply starts. The reply's
        // first four lines are skipped and lines n+4 to n+8 are read as slots 0 to 4, so a reply
        // shorter than nine lines makes subList throw.
        int n = p.messages.size();
        h.command("reverto");
        return p.messages.subList(n + 4, n + 9).stream().map(m -> m.text().getString().replaceAll("§.", "")).toList();
    }

    private static String at(BlockPos b) {
        // Matches the coordinate part of a slot line, e.g. (3, 0, −10) gives "3, 0, -10".
        return b.getX() + ", " + b.getY() + ", " + b.getZ();
    }

    private static void slot(List<String> m, int i, BlockPos b) {
        // Only the text before " (" is compared, which drops the age. A line for an empty slot has
        // no " (", so indexOf gives −1 and substring throws; use this only for filled slots.
        assertEquals("[" + i + "] " + at(b), m.get(i).substring(0, m.get(i).indexOf(" (")), m.toString());
    }

    @Test
    void locationsAreRecordedEachMinuteOnLandingRescueTravelAndRespawnFiveKept() {
        WalkerHost h = new WalkerHost().activate();
        ServerPlayer sp = h.player;
        // Block position floors each coordinate, so (3.5, 0, −9.5) becomes (3, 0, −10), the
        // expected minute record.
        sp.teleportTo(3.5, 0, -9.5);
        // Slot 0 is still empty after 1197 ticks, and the single tick that follows makes the first
        // record.
        h.tick(1197);
        assertEquals("[0] " + EMPTY, menu(h, sp).get(0));
        h.tick(1);
        BlockPos minute = new BlockPos(3, 0, -10);
        slot(menu(h, sp), 0, minute);

        // 50 Spark pays for the throw. The 20 ticks after the click let the spark land and move
        // the player, which records the landing spot.
        WorldWalkerData.setPInt(sp, "ww_spark_pts", 50);
        sp.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WalkerItems.spark()));
        sp.setXRot(9.2f);
        h.mc.mouseHandler.onPress(0, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_PRESS, 0);
        h.mc.mouseHandler.onPress(0, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_RELEASE, 0);
        h.tick(20);
        BlockPos landed = sp.blockPosition();
        assertNotEquals(minute, landed);

        // With every level roll at 0, 100 generic damage leaves the player somewhere else, and
        // that rescue spot becomes the next record.
        h.level.random = WalkerHost.rolls(0);
        sp.hurtServer(h.level, h.level.damageSources().generic(), 100);
        BlockPos rescued = sp.blockPosition();
        assertNotEquals(landed, rescued);

        // Leaving for the Nether records block (−5, 0, 7). The respawn returns a new ServerPlayer
        // and records (0, 0, 0).
        sp.teleportTo(-4.5, 0, 7.5);
        sp.changeDimension(h.server.getLevel(Level.NETHER));
        ServerPlayer re = h.server.getPlayerList().respawn(sp);
        List<String> m = menu(h, re);
        // Slots run newest first: respawn, departure, rescue, landing, minute.
        slot(m, 0, new BlockPos(0, 0, 0));
        slot(m, 1, new BlockPos(-5, 0, 7));
        slot(m, 2, rescued);
        slot(m, 3, landed);
        slot(m, 4, minute);

        // One more departure from (0, 0, 0) shifts every slot down by one, and the minute record
        // falls off the end.
        re.changeDimension(h.server.getLevel(Level.NETHER));
        m = menu(h, re);
        slot(m, 1, new BlockPos(0, 0, 0));
        slot(m, 4, landed);
        // 20 Void covers the cost of 15; slot 2 now holds the departure from (−5, 0, 7).
        WorldWalkerData.setPInt(re, "ww_void_pts", 20);
        h.command("reverto tp 2"); // recorded before the respawn, it still leads to the overworld
        assertEquals(h.level, re.level());
    }

    @Test
    void revertoListsTheSlotsAndTeleportsToOneForFifteenVoid() {
        WalkerHost h = new WalkerHost().activate();
        ServerPlayer sp = h.player;
        sp.random = WalkerHost.rolls(0.99f);
        sp.teleportTo(5.5, 0, -2.5);
        // The first record comes on the 1198th tick and 400 ticks follow it: 400 / 20 = 20
        // seconds, shown as "20с".
        h.tick(1598);
        assertEquals(List.of("[0] 5, 0, -3 (20с назад)", "[1] " + EMPTY, "[2] " + EMPTY, "[3] " + EMPTY, "[4] " + EMPTY), menu(h, sp));

        WorldWalkerData.setPInt(sp, "ww_void_pts", 20);
        sp.teleportTo(-7.5, 0, 8.5);
        // The player returns to the exact stored point (5.5, 0, −2.5), not the block centre, and
        // 20 − 15 leaves 5 Void.
        h.command("reverto tp 0");
        assertEquals("(5.50, 0.00, -2.50)", sp.position().toString());
        assertEquals(5, WorldWalkerData.getVoidPoints(sp));
        assertEquals("✦ Reverto! (5, 0, -3)", last(sp));
        // a slot recorded on leaving for the Nether leads back to the overworld
        WorldWalkerData.setPInt(sp, "ww_void_pts", 20);
        // Leaving for the Nether from the restored spot records it as slot 0, so tp 0 brings the
        // player back to h.level.
        sp.changeDimension(h.server.getLevel(Level.NETHER));
        h.command("reverto tp 0");
        assertEquals(h.level, sp.level());
        assertEquals("(5.50, 0.00, -2.50)", sp.position().toString());
    }

    @Test
    void revertoShowsAgeInSecondsMinutesHoursAndRefusesEmptySlotsShortVoidAndBadNumbers() {
        WalkerHost h = new WalkerHost().activate();
        ServerPlayer sp = h.player;
        h.command("reverto tp 1");
        assertEquals("Слот 1 пуст", last(sp));

        h.tick(1198);
        // The record is made at game time 1200. Ages at 20 ticks a second are cut down to the
        // largest whole unit: 1199 ticks is 59.95 s, shown as 59с.
        int[] ago = { 1199, 1200, 71999, 72000 };
        String[] shown = { "59с", "1мин", "59мин", "1ч" };
        for (int i = 0; i < 4; i++) {
            h.level.setGameTime(1200 + ago[i]);
            assertEquals("[0] 0, 0, 0 (" + shown[i] + " назад)", menu(h, sp).get(0));
        }

        sp.teleportTo(9.5, 0, 9.5);
        WorldWalkerData.setPInt(sp, "ww_void_pts", 14);
        WorldWalkerData.setPInt(sp, "ww_void_lvl", 10); // the other abilities cost less here, Reverto still 15
        // The Reverto line is picked out of the cost list by substring, and at Void level 10 it
        // must still show 15.
        h.command("искра");
        assertEquals("§cShift+R §7→ §fReverto §8[15 очк]", WalkerHost.messages(sp, false).stream().filter(l -> l.contains("Reverto")).findFirst().get());
        h.command("reverto tp 0");
        assertEquals("Мало Пустоты (нужно 15)", last(sp));
        // Indices outside 0 to 4 are rejected by the command's integer argument bounds, with the
        // parser's own message.
        h.command("reverto tp 5");
        assertEquals("Integer must not be more than 4, found 5", last(sp));
        h.command("reverto tp -1");
        assertEquals("Integer must not be less than 0, found -1", last(sp));
        // None of the three refusals spent Void or moved the player.
        assertEquals(14, WorldWalkerData.getVoidPoints(sp));
        assertEquals("(9.50, 0.00, 9.50)", sp.position().toString());

        // A host that was never activated records nothing after a minute and a Nether trip.
        WalkerHost idle = new WalkerHost();
        idle.tick(1200);
        idle.player.changeDimension(idle.server.getLevel(Level.NETHER));
        assertEquals("[0] " + EMPTY, menu(idle, idle.player).get(0));
    }

    @Test
    void consecoChargesSixtyTicksThenTeleportsToTheTargetForItsDistanceInSpark() {
        WalkerHost h = new WalkerHost().activate();
        ServerPlayer sp = h.player;
        // The target stands 10 blocks east of the caster at (0.5, 0, 0.5), so the cost is 10
        // Spark, one per block here.
        ServerPlayer alex = h.server.getPlayerList().placeNewPlayer("Alex", h.level, 10.5, 0, 0.5);
        WorldWalkerData.setPInt(sp, "ww_spark_pts", 50);
        h.command("conseco");
        assertEquals("[1] Alex — 10 блоков, стоимость: 10 Искры", line(sp, 2));
        h.command("conseco select 1");
        assertEquals("Выбран: Alex (10 Искры)", line(sp, 2));
        // verify pays at once (50 − 10 = 40) and warns the target, but the teleport waits for the
        // charge.
        h.command("conseco verify");
        assertEquals(40, WorldWalkerData.getSparkPoints(sp));
        assertEquals("⚠ Steve телепортируется к тебе через 3 секунды!", last(alex));
        assertEquals(List.of("§aЗарядка Conseco... (3 сек)"), WalkerHost.messages(sp, true));

        // The target moves during the charge. The caster arrives on the 60th tick at the target's
        // new position, so the destination is read when the charge ends.
        alex.teleportTo(10.5, 0, 6.5);
        h.tick(59);
        assertEquals("(0.50, 0.00, 0.50)", sp.position().toString());
        h.tick(1);
        assertEquals("(10.50, 0.00, 6.50)", sp.position().toString());
        assertEquals("✦ Conseco завершён!", last(sp));
    }

    @Test
    void consecoMenuShowsTheTwoNearestThenARandomOtherWithinRangeOnTheSameLevel() {
        WalkerHost h = new WalkerHost().activate();
        ServerPlayer sp = h.player;
        var list = h.server.getPlayerList();
        // Far is 257 blocks away and Edge exactly 256, so 256 counts as in range; the player on
        // the Nether level is never listed.
        list.placeNewPlayer("Far", h.level, 257.5, 0, 0.5);
        list.placeNewPlayer("Edge", h.level, 0.5, 0, 256.5);
        list.placeNewPlayer("C7", h.level, 7.5, 0, 0.5);
        list.placeNewPlayer("Nether", h.server.getLevel(Level.NETHER), 1.5, 0, 0.5);
        list.placeNewPlayer("A3", h.level, 0.5, 0, -2.5);
        list.placeNewPlayer("B5", h.level, -4.5, 0, 0.5);
        // A3 and B5, the two nearest, fill entries 1 and 2. The third is drawn by the level's
        // random from the rest in range: a roll of 0.99 gives Edge, a roll of 0 gives C7.
        for (float roll : new float[] { 0.99f, 0 }) {
            h.level.random = WalkerHost.rolls(roll);
            h.command("conseco");
            // The three entry lines are joined, and each " блоков" plus the text up to the next
            // "[" is cut to a space, leaving index, name and distance.
            assertEquals("[1] A3 — 3 [2] B5 — 5 " + (roll > 0 ? "[3] Edge — 256" : "[3] C7 — 7"),
                    (line(sp, 4) + line(sp, 3) + line(sp, 2)).replaceAll(" блоков[^\\[]*", " ").trim());
        }
        // select 3 refers to the last menu shown (roll 0), so it picks C7 at 7 blocks for 7 Spark.
        h.command("conseco select 3");
        assertEquals("Выбран: C7 (7 Искры)", line(sp, 2));
    }

    @Test
    void consecoRefusesWithoutMaskMenuSelectionLiveTargetOrSparkAndNeverMoves() {
        WalkerHost h = new WalkerHost();
        ServerPlayer sp = h.player;
        ServerPlayer alex = h.server.getPlayerList().placeNewPlayer("Alex", h.level, 10.5, 0, 0.5);
        h.command("conseco");
        assertEquals("Conseco не работает без ОМП", last(sp));
        h.activate();
        // Order is enforced: select needs an open menu and verify needs a selection.
        h.command("conseco select 1");
        assertEquals("Сначала откройте меню /conseco", last(sp));
        h.command("conseco verify");
        assertEquals("Сначала выберите цель через /conseco select", last(sp));
        h.command("conseco");
        // The menu lists one player, so entry 2 is answered as if no menu were open.
        h.command("conseco select 2");
        assertEquals("Сначала откройте меню /conseco", last(sp));
        // 4 is above the argument's bound of 3 and fails in the parser.
        h.command("conseco select 4");
        assertEquals("Integer must not be more than 3, found 4", last(sp));

        // 9 Spark is one short. The failed verify also drops the selection, so the second verify
        // asks for one again.
        WorldWalkerData.setPInt(sp, "ww_spark_pts", 9);
        h.command("conseco select 1");
        h.command("conseco verify");
        assertEquals("Мало Искры (нужно 10)", last(sp));
        h.command("conseco verify");
        assertEquals("Сначала выберите цель через /conseco select", last(sp));

        WorldWalkerData.setPInt(sp, "ww_spark_pts", 50);
        h.command("conseco select 1");
        // The target is checked again at verify. Moved to another level or killed after select, it
        // is refused and the 50 Spark stays.
        alex.changeDimension(h.server.getLevel(Level.NETHER));
        h.command("conseco verify");
        assertEquals("Цель больше не доступна", last(sp));
        alex.changeDimension(h.level);
        h.command("conseco select 1");
        alex.hurtServer(h.level, h.level.damageSources().generic(), 100);
        h.command("conseco verify");
        assertEquals("Цель больше не доступна", last(sp));
        assertEquals(50, WorldWalkerData.getSparkPoints(sp));
        // More than the 60-tick charge passes with the caster unmoved, so no refused verify left a
        // charge running.
        h.tick(61);
        assertEquals("(0.50, 0.00, 0.50)", sp.position().toString());
    }
}
