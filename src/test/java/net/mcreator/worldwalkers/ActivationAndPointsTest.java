/*
 * Tests mask activation, the /искра command, the once-a-second sync to the client HUD, data kept
 * across respawn and the point rules in WorldWalkerData, each on a fresh WalkerHost. The tests
 * grant and spend points directly and advance ticks, then read the server data, the client copies
 * held in WalkerNetwork and the strings and fills the HUD draws. Random outcomes are pinned with
 * rolls(x) on the player or the level, and toSync lines the ticks up with the sync that runs when
 * game time is a multiple of 20.
 */
package net.mcreator.worldwalkers;

import static net.mcreator.worldwalkers.WalkerHost.rolls;
import static net.mcreator.worldwalkers.data.WorldWalkerData.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.mcreator.worldwalkers.event.CrystalHandler;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.mcreator.worldwalkers.net.WalkerNetwork;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

class ActivationAndPointsTest {
    /**
     * Reduces the recorded sounds to their location paths in play order, so tests compare both the
     * names and the sequence.
     */
    private static List<String> sounds(WalkerHost h) {
        return h.level.sounds.stream().map(s -> s.sound().location().getPath()).toList();
    }

    /**
     * Gives the text of every string the frame drew, in draw order.
     */
    private static List<String> hud(GuiGraphics g) {
        return g.strings.stream().map(GuiGraphics.DrawnString::text).toList();
    }

    /** Ticks until the once-a-second sync (game time a multiple of 20) has run. */
    private static void toSync(WalkerHost h) {
        // From game time 37 this ticks 3, to 40; from a multiple of 20 such as 40 it ticks a full
        // 20, to 60, never 0, so one sync always runs.
        h.tick((int) (20 - h.level.getGameTime() % 20));
    }

    private static long crystals(WalkerHost h) {
        // Counts crystal entities on the ground, not the items inside them.
        return h.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity ie && ie.getItem().is(CrystalHandler.crystal())).count();
    }

    private static long burst(WalkerHost h, double y) {
        // Counts particles at exactly height y; the two ceremony bursts are told apart by their
        // heights of 1.0 and 1.5.
        return h.level.particles.stream().filter(s -> s.pos().y == y).count();
    }

    @Test
    void theHelmetActivatesOnceWithMessageSyncAndCeremony() {
        WalkerHost h = new WalkerHost();
        // A mask held in the main hand for 30 ticks must not activate, and nothing may be sent,
        // played or spawned meanwhile.
        h.player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(WalkerItems.helmet()));
        h.tick(30);
        assertFalse(isActivated(h.player));
        h.player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        assertTrue(h.player.messages.isEmpty() && h.level.sounds.isEmpty() && h.level.particles.isEmpty());
        // activate() alone must set the flag on both sides at once and produce one chat message,
        // two sounds and the low burst only.
        h.activate();
        assertTrue(isActivated(h.player));
        assertTrue(WalkerNetwork.cActivated, "synced at once, not at the next second");
        assertEquals(List.of("§6✦ Маска Междумирца надета — поздравляем с активацией магии! §8(/искра)"), WalkerHost.messages(h.player, false));
        assertEquals(List.of("entity.warden.sonic_boom", "entity.ender_dragon.growl"), sounds(h));
        assertTrue(burst(h, 1.0) >= 12);
        assertEquals(0, burst(h, 1.5));
        // The sound counts pin the ceremony timeline after activation: still 2 at +7, 3 at +8, 5
        // by +16, still 5 at +23, and the sixth together with the high burst at +24.
        h.tick(7);
        assertEquals(2, h.level.sounds.size());
        h.tick(1);
        assertEquals(3, h.level.sounds.size());
        h.tick(8);
        assertEquals(5, h.level.sounds.size());
        h.tick(7);
        assertEquals(5, h.level.sounds.size());
        h.tick(1);
        assertEquals(List.of("entity.warden.sonic_boom", "entity.ender_dragon.growl", "block.beacon.activate", "ui.toast.challenge_complete",
                "entity.lightning_bolt.thunder", "entity.elder_guardian.curse"), sounds(h));
        assertTrue(burst(h, 1.5) >= 12);
        // Sixty more ticks bring no sound and no second message, so the ceremony plays once.
        h.tick(60);
        assertEquals(6, h.level.sounds.size());
        assertEquals(1, WalkerHost.messages(h.player, false).size());
    }

    @Test
    void theTypedSparkCommandShowsThePoolsAndAbilitiesOrWhyNot() throws Exception {
        WalkerHost h = new WalkerHost();
        // Before activation, the command answers only with the red hint to wear the mask.
        h.command("искра");
        assertEquals(List.of("§cОМП неактивен. Для активации нужно одеть маску Междумирца"), WalkerHost.messages(h.player, false));
        h.activate();
        h.player.messages.clear();
        // At level 0, 55 Spark fills the pool only up to its cap of 50 while the total of 55
        // passes the level-1 threshold of 50, so the line reads 50/60 at level 1; 12 Void stays
        // under its level-0 cap of 30.
        grantPoints(h.player, 0, 55);
        grantPoints(h.player, 1, 12);
        h.command("/искра");
        List<String> m = WalkerHost.messages(h.player, false);
        assertEquals("§e✦ ОМП §8| §eИскра §f50/60 §7(ур 1) §8| §aПустотная §f12/30 §7(ур 0)", m.get(0));
        // Ability lines carry green or red colour codes; the test finds both kinds, a command line
        // with no cost, and 19 lines in all.
        assertTrue(m.contains("§aR §7→ §fСнаряд: урон 6.0, дальность +0% §8[10 очк]"), m.toString());
        assertTrue(m.contains("§cG (удерж.) §7→ §fЩит §8[15 очк]"));
        assertTrue(m.contains("§aShift+H §7→ §fВолна исцеления (КД 30с) §8[40 очк]"));
        assertTrue(m.contains("§a/conseco §7→ §fТелепорт к игроку"));
        assertEquals(19, m.size());
        // Run from the server's own command source, the same command fails with a syntax exception
        // and gives no reply.
        var console = h.server.createCommandSourceStack();
        assertThrows(CommandSyntaxException.class, () -> h.server.getCommands().getDispatcher().execute("искра", console));
    }

    @Test
    void theSecondlySyncFeedsTheHudWithPoolsGainsLossesAndLevelUp() {
        // A stale static value left from an earlier world must be reset by the sync that is sent
        // at login.
        WalkerNetwork.cSparkPts = 99; // left from another world
        WalkerHost h = new WalkerHost();
        assertEquals(0, WalkerNetwork.cSparkPts, "synced at login");
        // With neither activation nor the mask, the HUD draws no text and no fill.
        GuiGraphics none = h.mc.renderGui();
        assertTrue(none.strings.isEmpty() && none.fills.isEmpty(), "neither activated nor masked");
        ServerPlayer p = h.activate().player;
        grantPoints(p, 0, 40);
        grantPoints(p, 1, 20);
        toSync(h);
        assertEquals(40, WalkerNetwork.cSparkPts);
        assertEquals(20, WalkerNetwork.cVoidTotal);
        // Frame 242 is the first frame whose text is checked, and with no change since the
        // baseline it shows only the two pool lines.
        for (int i = 0; i < 241; i++) h.mc.renderGui(); // the first frames only take the baseline
        GuiGraphics g = h.mc.renderGui();
        assertEquals(List.of("§aПустотная §f20/30 §7(ур 0)", "§eИскра §f40/50 §7(ур 0)"), hud(g));
        // The bars are matched by their exact corners and ARGB colour, one opaque green and one
        // gold.
        assertTrue(g.fills.contains(new GuiGraphics.Rect(6, 197, 65, 200, 0xFF55FF55)));
        assertTrue(g.fills.contains(new GuiGraphics.Rect(6, 213, 108, 216, 0xFFFFD700)));
        // The Spark total of 40+20=60 passes the level-1 threshold of 50; the pool, capped at 50
        // before the gain, shows 50/60, and the level-up view shows the total of 60 against the
        // level-2 threshold of 100. Void drops to 20-5=15.
        grantPoints(p, 0, 20);
        subtractPoints(p, 1, 5);
        toSync(h);
        assertEquals(1, WalkerNetwork.cSparkLvl);
        List<String> s = hud(h.mc.renderGui());
        assertTrue(s.containsAll(List.of("§aПустотная §f15/30 §7(ур 0)", "§eИскра §f50/60 §7(ур 1)", "+20 ✦ Искра", "−5 Пустотная",
                "§eИскра §fур 1", "§760/100", "✦ Уровень повышен! ✦")), s.toString());
        // A later frame must still hold the +20 popup only once, not gain a copy per frame.
        List<String> later = hud(h.mc.renderGui());
        assertEquals(1, later.stream().filter("+20 ✦ Искра"::equals).count(), "one text per change");
    }

    @Test
    void theRespawnedPlayerKeepsTheWalkerDataAndIsSynced() {
        WalkerHost h = new WalkerHost().activate();
        ServerPlayer old = h.player;
        grantPoints(old, 0, 120);
        grantPoints(old, 1, 60);
        // The mask comes off before 100 generic damage, and the test confirms the player died
        // before the respawn.
        old.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        old.hurtServer(h.level, h.level.damageSources().generic(), 100);
        assertFalse(old.isAlive());
        // Respawn creates a new player object, so every WorldWalkerData key, the last-ability time
        // included, must carry over to it.
        ServerPlayer sp = h.server.getPlayerList().respawn(old);
        assertNotSame(old, sp);
        assertTrue(isActivated(sp));
        for (String k : List.of(K_SPARK_PTS, K_VOID_PTS, K_SPARK_TOTAL, K_VOID_TOTAL, K_SPARK_LVL, K_VOID_LVL))
            assertEquals(getPInt(old, k), getPInt(sp, k), k);
        assertEquals(getPLong(old, K_LAST_ABIL), getPLong(sp, K_LAST_ABIL));
        // A Spark total of 120 lies between the thresholds 100 and 160, which gives level 2, and
        // the HUD must show that after the next sync; a Void total of 60 gives Void level 1.
        assertTrue(getSparkTotal(sp) > 100 && getVoidLevel(sp) == 1);
        toSync(h);
        assertTrue(WalkerNetwork.cActivated);
        assertEquals(getSparkTotal(sp), WalkerNetwork.cSparkTotal);
        assertEquals(getVoidPoints(sp), WalkerNetwork.cVoidPts);
        assertTrue(hud(h.mc.renderGui()).contains("§eИскра §f" + getSparkPoints(sp) + "/" + sparkCap(getSparkLevel(sp)) + " §7(ур 2)"));
    }

    @Test
    void levelsFollowTheThresholdTableAndPoolsTheirCaps() {
        WalkerHost h = new WalkerHost();
        ServerPlayer p = h.player;
        // Before activation, addPoints adds nothing and returns 0.
        assertEquals(0, addPoints(p, 0, 5, rolls(0)), "not activated");
        assertEquals(0, getSparkTotal(p));
        h.activate();
        grantPoints(p, 0, 49);
        assertEquals(0, getSparkLevel(p));
        grantPoints(p, 0, 1);
        assertEquals(1, getSparkLevel(p));
        // Granting 290 to a pool of 50 at level 1 stops the pool at the level-1 cap of 60, even
        // though the total of 340 lifts the level to 5.
        grantPoints(p, 0, 290);
        assertEquals(List.of(60, 340, 5), List.of(getSparkPoints(p), getSparkTotal(p), getSparkLevel(p)), "capped by the level held before");
        grantPoints(p, 0, 100);
        assertEquals(100, getSparkPoints(p));
        // Subtracting 101 from 100 clamps the pool at 0 and takes the total to 339, one below the
        // level-5 threshold of 340, so the level falls to 4.
        subtractPoints(p, 0, 101);
        assertEquals(List.of(0, 339, 4), List.of(getSparkPoints(p), getSparkTotal(p), getSparkLevel(p)));
        // Negative amounts are ignored by both grant and subtract.
        grantPoints(p, 0, -5);
        subtractPoints(p, 0, -5);
        assertEquals(339, getSparkTotal(p));
        // 339+159=498 gives level 6; a total of exactly 2804 gives level 11, and one point less
        // falls back to 10.
        grantPoints(p, 0, 159);
        assertEquals(6, getSparkLevel(p));
        grantPoints(p, 0, 2804 - 498);
        assertEquals(11, getSparkLevel(p));
        subtractPoints(p, 0, 1);
        assertEquals(10, getSparkLevel(p));
        // Levels stop at 20, and subtracting more than the total clamps the pool, the total and
        // the level to 0.
        grantPoints(p, 0, 40000);
        assertEquals(20, getSparkLevel(p));
        subtractPoints(p, 0, 99999);
        assertEquals(List.of(0, 0, 0), List.of(getSparkPoints(p), getSparkTotal(p), getSparkLevel(p)));
        // 100 Void gives level 2 while the pool stays at the level-0 Void cap of 30.
        grantPoints(p, 1, 100);
        assertEquals(List.of(30, 100, 2), List.of(getVoidPoints(p), getVoidTotal(p), getVoidLevel(p)));
    }

    @Test
    void gainsAreHalvedForVoidRoundedByRollsBlockedBySkintonitAndTurnedByCorrosion() {
        WalkerHost h = new WalkerHost().activate();
        ServerPlayer p = h.player;
        // Void amounts are halved first: 4 gives 2; 3 becomes 1.5, which gives 2 with roll .5 and
        // 1 with roll 0; 1 becomes 0.5 and gives 0 with roll 0.
        assertEquals(2, addPoints(p, 1, 4, rolls(.99f)));
        assertEquals(2, addPoints(p, 1, 3, rolls(.5f)));
        assertEquals(1, addPoints(p, 1, 3, rolls(0)));
        assertEquals(0, addPoints(p, 1, 1, rolls(0)));
        // 2.3 Spark gives 3 with roll .2 and 2 with roll .4, which leaves totals of 2+2+1+0=5 Void
        // and 3+2=5 Spark.
        assertEquals(3, addPoints(p, 0, 2.3f, rolls(.2f)));
        assertEquals(2, addPoints(p, 0, 2.3f, rolls(.4f)));
        assertEquals(List.of(5, 5), List.of(getVoidTotal(p), getSparkTotal(p)));
        // One skintonit blocks a gain at roll .05 but not at .2, and a loss passes through.
        p.getInventory().add(new ItemStack(WalkerItems.skintonit()));
        assertEquals(0, addPoints(p, 0, 4, rolls(.05f)), "10% block");
        assertEquals(4, addPoints(p, 0, 4, rolls(.2f)));
        assertEquals(-3, addPoints(p, 0, -3, rolls(0)), "losses are never blocked");
        // With 19 pieces every gain is blocked, even at roll .99; the Spark total stands at
        // 5+4-3=6.
        p.getInventory().add(new ItemStack(WalkerItems.skintonit(), 18));
        assertEquals(0, addPoints(p, 0, 4, rolls(.99f)), "19 pieces block all");
        assertEquals(6, getSparkTotal(p));
        // While corrosion lasts 20 more ticks, gains turn into losses of the same size after the
        // Void halving: 4 Spark gives -4 and 4 Void gives -2, which leaves totals of 2 and 3.
        setPLong(p, K_CORRODE, h.level.getGameTime() + 20);
        assertTrue(corrodeActive(p));
        assertEquals(-4, addPoints(p, 0, 4, rolls(0)));
        assertEquals(-2, addPoints(p, 1, 4, rolls(0)));
        assertEquals(List.of(2, 3), List.of(getSparkTotal(p), getVoidTotal(p)));
        // Corrosion that ends at the current time is already over, and the 19 pieces block the
        // gain again.
        setPLong(p, K_CORRODE, h.level.getGameTime());
        assertEquals(0, addPoints(p, 0, 4, rolls(.99f)));
    }

    @Test
    void consumeRefusesWhenShortAndAVoidSpendMayDropACrystal() {
        WalkerHost h = new WalkerHost().activate();
        ServerPlayer p = h.player;
        grantPoints(p, 0, 20);
        grantPoints(p, 1, 20);
        // The level's random is pinned as well, so between the spends only the player's roll
        // changes.
        p.random = rolls(0);
        h.level.random = rolls(.5f);
        // A spend larger than the pool is refused whole: neither pool changes and nothing drops.
        assertFalse(consumePoints(p, 1, 21));
        assertFalse(consumePoints(p, 0, 21));
        assertEquals(List.of(20, 20, 0), List.of(getVoidPoints(p), getSparkPoints(p), (int) crystals(h)));
        assertTrue(consumePoints(p, 0, 20));
        assertEquals(0, crystals(h), "Spark spends drop none");
        // A 5-point Void spend at player roll 0 drops one crystal; at roll .99, a 15-point spend
        // drops none.
        assertTrue(consumePoints(p, 1, 5));
        assertEquals(1, crystals(h));
        p.random = rolls(.99f);
        assertTrue(consumePoints(p, 1, 15));
        assertEquals(1, crystals(h));
        // Spends empty the pools but leave both totals at 20, so the levels stay; an empty Void
        // pool then refuses even 1 point.
        assertEquals(List.of(0, 0, 20, 20), List.of(getVoidPoints(p), getSparkPoints(p), getVoidTotal(p), getSparkTotal(p)));
        assertFalse(consumePoints(p, 1, 1));
    }
}
