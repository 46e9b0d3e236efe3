/*
 * Tests the healing wave, spark burst, spark sprint and dash, paid from the Spark and Void pools.
 * Abilities that need a held modifier start the way the server sees a client request: the player's
 * UUID goes into REQ_HEAL_WAVE or REQ_SPARK_BURST, or SprintAndDashHandler.requestSparkSprint is
 * called, and then one tick runs. The dash goes through WalkerHost.key on W and left Control. host
 * sets the pools and a Spark level with a matching stored total. Tests compare costs and strengths
 * at levels 0, 10 and 20 through pools, cooldowns, speed, health, velocity and action-bar text.
 */
package net.mcreator.worldwalkers;

import static net.mcreator.worldwalkers.data.WorldWalkerData.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.worldwalkers.event.SprintAndDashHandler;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Shift+H, Shift+Q and Ctrl+R need a held modifier the stand-in never reports: those start from the client's request. */
class SparkAbilitiesTest {
    /**
     * Sets the Spark total to the level's threshold plus the current points, so level, total and
     * pool agree.
     */
    private static WalkerHost host(int spark, int vd, int lvl) {
        WalkerHost h = new WalkerHost().activate();
        setPInt(h.player, K_SPARK_PTS, spark);
        setPInt(h.player, K_SPARK_TOTAL, thresholdForLevel(lvl) + spark);
        setPInt(h.player, K_SPARK_LVL, lvl);
        setPInt(h.player, K_VOID_PTS, vd);
        return h;
    }

    private static String last(ServerPlayer p) {
        // Reads the newest entry of the messages(p, true) list, where these abilities post their
        // replies.
        var m = WalkerHost.messages(p, true);
        return m.get(m.size() - 1);
    }

    private static Zombie zombie(WalkerHost h, double dz) {
        Zombie z = new Zombie(h.level);
        // Places the zombie dz blocks along +z from (0.5, 0, 0.5), the player's start, so dz is
        // its distance.
        z.setPos(0.5, 0, 0.5 + dz);
        h.level.addFreshEntity(z);
        return z;
    }

    private static double speed(ServerPlayer p) {
        // Returns the value with modifiers applied; with no sprint the tests see 0.1.
        return p.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED).getValue();
    }

    private static int skintonit(ServerPlayer p) {
        return p.getInventory().countItem(WalkerItems.skintonit());
    }

    private static void heal(WalkerHost h) {
        // The server handles the queued request on the next tick.
        REQ_HEAL_WAVE.add(h.player.getUUID());
        h.tick(1);
    }

    private static void burst(WalkerHost h) {
        REQ_SPARK_BURST.add(h.player.getUUID());
        h.tick(1);
    }

    private static void sprint(WalkerHost h) {
        SprintAndDashHandler.requestSparkSprint(h.player.getUUID());
        h.tick(1);
    }

    private static void move(net.minecraft.world.entity.Entity e, double x, double y, double z) {
        Vec3 v = e.getDeltaMovement();
        // Each velocity component must match within 1e-6.
        assertArrayEquals(new double[] {x, y, z}, new double[] {v.x, v.y, v.z}, 1e-6);
    }

    private static void keys(WalkerHost h, int key, int n) {
        // All n presses fall before the single tick runs.
        for (int i = 0; i < n; i++) h.key(key);
        h.tick(1);
    }

    @Test
    void healingWaveFromTheShiftHRequest() {
        WalkerHost h = host(50, 10, 0);
        ServerPlayer p = h.player;
        // Player rolls of 0.5 here use up all three skintonit; at 0.99 in the next test, level 0
        // keeps them.
        p.random = WalkerHost.rolls(0.5f);
        p.setHealth(10);
        p.getFoodData().setFoodLevel(10);
        p.getInventory().add(new ItemStack(WalkerItems.skintonit(), 3));
        // The request's tick plus one more: 50 − 35 leaves 15 in both pool and total, and Void is
        // required but not spent. The immediate effects are absorption amplifier 1, +2 food and +2
        // health.
        heal(h);
        h.tick(1);
        assertEquals(15, getSparkPoints(p));
        assertEquals(15, getSparkTotal(p));
        assertEquals(10, getVoidPoints(p));
        assertEquals(1, p.getEffect(MobEffects.ABSORPTION).getAmplifier());
        assertEquals(12, p.getFoodData().getFoodLevel());
        assertEquals(12, p.getHealth());
        assertEquals(0, skintonit(p));
        assertTrue(WalkerHost.messages(p, true).contains("§e✦ Волна исцеления! §8(−35 Искры)"));
        // Ten more ticks raise health from 12 to 16, so part of the healing comes over time.
        h.tick(10);
        assertEquals(16, p.getHealth());
    }

    @Test
    void healingWaveRequestCooldownShortagesLevelAndSkintonitRolls() {
        WalkerHost h = host(50, 10, 0);
        ServerPlayer p = h.player;
        p.random = WalkerHost.rolls(0.99f);
        p.getInventory().add(new ItemStack(WalkerItems.skintonit(), 2));
        heal(h);
        // The cooldown is stored as an absolute game time 600 ticks (30 s) ahead.
        long cd = getPLong(p, K_HEAL_CD);
        assertEquals(h.level.getGameTime() + 600, cd);
        // 50 − 40 = 10, and both skintonit stay.
        assertEquals(10, getSparkPoints(p));
        assertEquals(2, skintonit(p));
        setPInt(p, K_SPARK_PTS, 50);
        heal(h);
        // Refused on cooldown with nothing taken.
        assertEquals("§7Волна исцеления: кулдаун 30с.", last(p));
        assertEquals(50, getSparkPoints(p));
        // Runs the clock to one tick before cd; heal's own tick then reaches cd, and the cooldown
        // is already over at that tick.
        h.tick((int) (cd - h.level.getGameTime()) - 1);
        setPInt(p, K_SPARK_PTS, 39);
        // Both thresholds are checked: 39 Spark, or 4 Void with 100 Spark, is refused and nothing
        // is spent.
        heal(h);
        assertEquals("§cНужно ≥40 Искры и ≥5 Пустотной.", last(p));
        setPInt(p, K_SPARK_PTS, 100);
        setPInt(p, K_VOID_PTS, 4);
        heal(h);
        assertEquals("§cНужно ≥40 Искры и ≥5 Пустотной.", last(p));
        assertEquals(100, getSparkPoints(p));

        setPInt(p, K_VOID_PTS, 5);
        // At level 20: 100 − 40 = 60, Void stays 5, absorption amplifier is 3, and food goes from
        // 4 to 12. The skintonit is used up despite 0.99 rolls, and health goes from 2 to 18 after
        // 20 ticks.
        setPInt(p, K_SPARK_LVL, 20);
        setPInt(p, K_SPARK_TOTAL, thresholdForLevel(20));
        p.setHealth(2);
        p.getFoodData().setFoodLevel(4);
        heal(h);
        assertEquals(60, getSparkPoints(p));
        assertEquals(5, getVoidPoints(p));
        assertEquals(3, p.getEffect(MobEffects.ABSORPTION).getAmplifier());
        assertEquals(12, p.getFoodData().getFoodLevel());
        assertEquals(0, skintonit(p));
        h.tick(20);
        assertEquals(18, p.getHealth());
    }

    @Test
    void sparkBurstFromTheShiftQRequest() {
        WalkerHost h = host(30, 0, 0);
        ServerPlayer p = h.player;
        // Another player stands 4 blocks west; the zombies are 5 and 12 blocks along +z.
        ServerPlayer other = h.server.getPlayerList().placeNewPlayer("Alex", h.level, -3.5, 0, 0.5);
        Zombie near = zombie(h, 5), far = zombie(h, 12);
        // 30 − 25 = 5 is paid at the request, with a 600-tick cooldown.
        burst(h);
        assertEquals(5, getSparkPoints(p));
        assertEquals(h.level.getGameTime() + 600, getPLong(p, K_BURST_CD));
        // The blast lands on the 40th tick, counting the request's own.
        h.tick(38);
        assertEquals(20, near.getHealth());
        h.tick(1);
        // 8 damage to the zombie at 5 and the player at 4; nothing to the zombie at 12 or the
        // caster.
        assertEquals(12, near.getHealth());
        assertEquals(12, other.getHealth());
        assertEquals(20, far.getHealth());
        assertEquals(20, p.getHealth());
        assertTrue(wasMagicHit(near));
        Vec3 v = near.getDeltaMovement();
        // 0.8 up and a push of 2 along the unit vector of (0, 1, 5), so v.z = 2·5/√26 ≈ 1.961.
        assertEquals(0.8, v.y, 1e-9);
        assertEquals(2 * 5 / Math.sqrt(26), v.z, 1e-9);
        assertTrue(other.getDeltaMovement().x < -1.9);
        // The far zombie, out of range, gets no velocity.
        move(far, 0, 0, 0);
    }

    @Test
    void sparkBurstRequestCooldownShortageLevelAndDeadCaster() {
        // At level 10 the cost is 19 (40 → 21) and the blast does 14, leaving the zombie at 6.
        WalkerHost h = host(40, 0, 10);
        ServerPlayer p = h.player;
        Zombie z = zombie(h, 3);
        burst(h);
        assertEquals(21, getSparkPoints(p));
        // A second request inside the cooldown is refused with nothing spent.
        burst(h);
        assertEquals("§cКулдаун взрыва: 30с", last(p));
        assertEquals(21, getSparkPoints(p));
        h.tick(38);
        assertEquals(6, z.getHealth(), 1e-4);

        // At level 20 the cost is 13, so 12 is refused and kept.
        h = host(12, 0, 20);
        burst(h);
        assertEquals("§cМало Искры (нужно 13)", last(h.player));
        assertEquals(12, getSparkPoints(h.player));

        // The caster dies 10 ticks into the delay, and the zombie at 3 blocks takes no damage
        // afterwards.
        h = host(30, 0, 0);
        z = zombie(h, 3);
        h.level.random = WalkerHost.rolls(0.99f);
        burst(h);
        h.tick(10);
        h.player.hurtServer(h.level, h.level.damageSources().generic(), 50);
        assertFalse(h.player.isAlive());
        h.tick(40);
        assertEquals(20, z.getHealth());
    }

    @Test
    void sparkSprintFromTheCtrlRRequest() {
        // Switching on costs 5 and gives speed 0.12. Speed ramps to 0.15 after 300 ticks and 0.18
        // after 200 more; a second request switches it off at 0.1.
        WalkerHost h = host(100, 0, 0);
        ServerPlayer p = h.player;
        sprint(h);
        assertEquals(95, getSparkPoints(p));
        assertEquals(0.12, speed(p), 1e-6);
        h.tick(300);
        assertEquals(0.15, speed(p), 1e-6);
        h.tick(200);
        assertEquals(0.18, speed(p), 1e-6);
        sprint(h);
        assertEquals(0.1, speed(p), 1e-9);
        assertEquals("§7Искровой спринт выключен.", last(p));
    }

    @Test
    void sparkSprintRequestLevelTimeoutEmptyPoolShortageAndLogout() {
        // At level 20 it costs 3 and starts at 0.18. It reaches 0.3 by 3600 ticks and ends one
        // tick later, and a new request starts it again.
        WalkerHost h = host(100, 0, 20);
        ServerPlayer p = h.player;
        sprint(h);
        assertEquals(97, getSparkPoints(p));
        assertEquals(0.18, speed(p), 1e-6);
        h.tick(3600);
        assertEquals(0.3, speed(p), 1e-6);
        h.tick(1);
        assertEquals(0.1, speed(p), 1e-9);
        sprint(h);
        assertEquals("§e✦ Искровой спринт включён!", last(p));

        h = host(9, 0, 0);
        p = h.player;
        sprint(h);
        // A pool emptied while running stops the sprint on the next tick.
        setPInt(p, K_SPARK_PTS, 0);
        h.tick(1);
        assertEquals(0.1, speed(p), 1e-9);
        // 4 Spark is short of the 5 cost: refused, with speed and pool unchanged.
        setPInt(p, K_SPARK_PTS, 4);
        sprint(h);
        assertEquals(0.1, speed(p), 1e-9);
        assertEquals(4, getSparkPoints(p));

        setPInt(p, K_SPARK_PTS, 50);
        sprint(h);
        h.server.getPlayerList().remove(p); // logout, then the same UUID back in (respawn is the only same-UUID join)
        ServerPlayer back = h.server.getPlayerList().respawn(p);
        h.tick(1);
        // After logout and rejoin under the same UUID the new player is at base speed, and a new
        // request starts at 0.12 again.
        assertEquals(0.1, speed(back), 1e-9);
        sprint(h);
        assertEquals(0.12, speed(back), 1e-6);
    }

    @Test
    void dashOnTripleWAndDoubleCtrl() throws Exception {
        // These dash windows are timed in wall-clock milliseconds; the test waits 410 ms first.
        Thread.sleep(410);
        WalkerHost h = host(100, 0, 0);
        ServerPlayer p = h.player;
        // Three W presses give a push of 1.8 along the look (+z at yaw 0) and 0.7 up, costing 8.
        keys(h, GLFW.GLFW_KEY_W, 3);
        move(p, 0, 0.7, 1.8);
        assertEquals(92, getSparkPoints(p));
        p.setDeltaMovement(0, 0, 0);
        // Yaw 90 faces −x, so two Control presses push 1.8 toward −x for another 8.
        p.setYRot(90);
        keys(h, GLFW.GLFW_KEY_LEFT_CONTROL, 2);
        assertEquals(-1.8, p.getDeltaMovement().x, 1e-9);
        assertEquals(84, getSparkPoints(p));
    }

    @Test
    void dashTimingWindowsShortageAndLevel() throws Exception {
        Thread.sleep(410);
        WalkerHost h = host(100, 0, 0);
        ServerPlayer p = h.player;
        // A 450 ms pause after two W presses breaks the sequence, so nothing is paid. The two W
        // that follow complete three presses with the lone one, and the dash fires.
        keys(h, GLFW.GLFW_KEY_W, 2);
        Thread.sleep(450);
        keys(h, GLFW.GLFW_KEY_W, 1);
        assertEquals(100, getSparkPoints(p));
        keys(h, GLFW.GLFW_KEY_W, 2);
        assertEquals(92, getSparkPoints(p));
        // The same holds for Control: a 350 ms gap is too long, and the next press pairs with the
        // one before it.
        keys(h, GLFW.GLFW_KEY_LEFT_CONTROL, 1);
        Thread.sleep(350);
        keys(h, GLFW.GLFW_KEY_LEFT_CONTROL, 1);
        assertEquals(92, getSparkPoints(p));
        keys(h, GLFW.GLFW_KEY_LEFT_CONTROL, 1);
        assertEquals(84, getSparkPoints(p));

        // 7 Spark cannot pay 8, so there is no push and nothing is spent. At level 20 the dash
        // costs 4 and pushes 3 forward and 1 up.
        setPInt(p, K_SPARK_PTS, 7);
        p.setDeltaMovement(0, 0, 0);
        keys(h, GLFW.GLFW_KEY_W, 3);
        move(p, 0, 0, 0);
        assertEquals(7, getSparkPoints(p));
        setPInt(p, K_SPARK_LVL, 20);
        keys(h, GLFW.GLFW_KEY_W, 3);
        move(p, 0, 1, 3);
        assertEquals(3, getSparkPoints(p));
    }
}
