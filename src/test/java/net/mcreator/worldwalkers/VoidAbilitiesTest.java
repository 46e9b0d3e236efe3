/*
 * Checks the abilities on R, G, H, J and K from client key events through server ticks and the
 * player's melee hits. on activates the player, sets the value every player random draw returns,
 * and fills the Void and Spark pools. The small helpers read pools, ticks left on cooldowns, the
 * ww_magic_hit tag on mobs, action-bar messages and persistent flags. G is driven by raw press and
 * release events so it can be held across ticks; the other keys are single presses followed by
 * some ticks. Zombies placed with mob show damage and push through their health and velocity.
 */
package net.mcreator.worldwalkers;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.event.CrystalHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** The Void abilities on R, G, H, J and K, from the client's keys through the server's ticks and the player's hits. */
class VoidAbilitiesTest {
    static WalkerHost on(int vo, int sp, float roll) {
        WalkerHost h = new WalkerHost().activate();
        h.player.random = WalkerHost.rolls(roll);
        set(h, "ww_void_pts", vo);
        set(h, "ww_spark_pts", sp);
        return h;
    }

    static void set(WalkerHost h, String k, int v) {
        WorldWalkerData.setPInt(h.player, k, v);
    }

    static int get(WalkerHost h, String k) {
        return WorldWalkerData.getPInt(h.player, k);
    }

    static long cd(WalkerHost h, String k) {
        // Returns ticks left until a stored game-time deadline. An unset key reads 0, as the wave
        // test shows, so a cooldown that was never started gives a negative result.
        return WorldWalkerData.getPLong(h.player, k) - h.level.getGameTime();
    }

    static Zombie mob(WalkerHost h, double x, double z) {
        Zombie m = new Zombie(h.level);
        m.setPos(x, 0, z);
        h.level.addFreshEntity(m);
        return m;
    }

    static void g(WalkerHost h, int action) {
        // Sends a raw event with GLFW_PRESS or GLFW_RELEASE, so a hold lasts any number of ticks
        // until the release.
        h.mc.keyboardHandler.keyPress(0, GLFW_KEY_G, 0, action, 0);
    }

    static void press(WalkerHost h, int key, int ticks) {
        h.key(key);
        h.tick(ticks);
    }

    static void hit(WalkerHost h, LivingEntity e, float dmg) {
        // A player-attack source makes this count as the player's own hit, which the J and K
        // strikes react to.
        e.hurtServer(h.level, h.level.damageSources().playerAttack(h.player), dmg);
    }

    static void hold(WalkerHost h, Item item) {
        h.player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item));
    }

    static boolean magic(LivingEntity e) {
        // The abilities leave this tag on a mob they damaged.
        return e.getPersistentData().contains("ww_magic_hit");
    }

    static List<String> bar(WalkerHost h) {
        return WalkerHost.messages(h.player, true);
    }

    static String last(WalkerHost h) {
        List<String> b = bar(h);
        return b.get(b.size() - 1);
    }

    static boolean flag(WalkerHost h, String k) {
        return WorldWalkerData.getPBool(h.player, k);
    }

    static long crystalsAt(WalkerHost h, LivingEntity e) {
        // Counts crystal items lying within one block of the entity, i.e. its drops.
        return h.level.getAllEntities().stream().filter(i -> i instanceof ItemEntity ie && ie.getItem().is(CrystalHandler.crystal())
                && i.position().distanceTo(e.position()) < 1).count();
    }

    @Test
    void rShootsAlongTheLookAndHurtsTheFirstMobItMeets() {
        WalkerHost h = on(30, 0, 0.5f);
        Zombie z = mob(h, 0.5, 4.5);
        // 30 − 10 = 20 is paid on the press, with a 60-tick cooldown. Thirty ticks later the
        // zombie 4 blocks ahead has lost 6.
        press(h, GLFW_KEY_R, 1);
        assertEquals(20, get(h, "ww_void_pts"));
        assertEquals(60, cd(h, "ww_void_cd"));
        h.tick(30);
        assertEquals(14f, z.getHealth());
        assertTrue(magic(z));
    }

    @Test
    void rFlightEndsAtAWallOrItsRangeAndDoublesNearTheEndAndWaitsOutItsCooldown() {
        WalkerHost h = on(30, 0, 0.5f);
        // Targets are 15 blocks ahead, 5.5 behind past a stone at head height (0, 1, −3), and 20
        // blocks west.
        Zombie far = mob(h, 0.5, 15.5), behindWall = mob(h, 0.5, -5.5), outOfRange = mob(h, -19.5, 0.5);
        h.level.setBlockAndUpdate(new BlockPos(0, 1, -3), Blocks.STONE.defaultBlockState());
        press(h, GLFW_KEY_R, 1);
        press(h, GLFW_KEY_R, 1); // on cooldown: dropped, nothing spent
        assertEquals(20, get(h, "ww_void_pts"));
        h.tick(120);
        // The far zombie loses 12, twice the 6 a near hit does, because hits near the end of the
        // flight double.
        assertEquals(8f, far.getHealth());
        // Yaw 180 aims at the wall and yaw 90 west at the zombie out of range; 150 ticks each
        // outlast flight and cooldown.
        for (float yaw : new float[] { 180, 90 }) {
            h.player.setYRot(yaw);
            set(h, "ww_void_pts", 30);
            press(h, GLFW_KEY_R, 150);
        }
        assertEquals(20f, behindWall.getHealth());
        assertEquals(20f, outOfRange.getHealth());
        // None of these shots posted a message.
        assertEquals(List.of(), bar(h));
        set(h, "ww_void_pts", 5);
        // 5 Void is short of 10: refused with a message, and no cooldown is set.
        press(h, GLFW_KEY_R, 1);
        assertEquals(List.of("§cМало Пустотной: нужно 10."), bar(h));
        assertTrue(cd(h, "ww_void_cd") < 0);
    }

    @Test
    void gHeldWarmsUpThenTakesEightyPercentOffAndDrainsUntilReleased() {
        WalkerHost h = on(30, 0, 0.3f);
        g(h, GLFW_PRESS);
        // After 21 ticks held, 15 is paid (30 → 15) and state 2 is active.
        h.tick(21);
        assertEquals(15, get(h, "ww_void_pts"));
        assertEquals(2, get(h, "ww_shield_state"));
        // 10 damage arrives as 2, with 80% taken off, leaving 18.
        h.player.hurtServer(h.level, h.level.damageSources().generic(), 10);
        assertEquals(18f, h.player.getHealth());
        // The active shield drains 3 Void in 4 ticks. Release returns the state to 0 within 4
        // ticks and stops the drain.
        h.tick(4);
        assertEquals(12, get(h, "ww_void_pts"));
        g(h, GLFW_RELEASE);
        h.tick(4);
        assertEquals(0, get(h, "ww_shield_state"));
        assertEquals(12, get(h, "ww_void_pts"));
    }

    @Test
    void shieldStates() {
        WalkerHost h = on(20, 0, 0.3f);
        g(h, GLFW_PRESS);
        h.tick(5);
        h.player.hurtServer(h.level, h.level.damageSources().generic(), 10); // warming up: full damage
        assertEquals(10f, h.player.getHealth());
        g(h, GLFW_RELEASE);
        // The 15 is not returned after a release during warm-up: 20 → 5.
        h.tick(30);
        assertEquals(0, get(h, "ww_shield_state"));
        assertEquals(5, get(h, "ww_void_pts"));
        g(h, GLFW_PRESS); // short of 15
        h.tick(1);
        assertEquals(0, get(h, "ww_shield_state"));
        g(h, GLFW_RELEASE);
        h.tick(1);
        set(h, "ww_void_pts", 16); // 1 left after paying: runs out
        g(h, GLFW_PRESS);
        // With 1 left after paying, the drain empties the pool and the shield drops to 0 while G
        // is still held.
        h.tick(25);
        assertEquals(0, get(h, "ww_shield_state"));
        assertEquals(0, get(h, "ww_void_pts"));
        g(h, GLFW_RELEASE);
        // R pressed while the shot is on cooldown must not stop the shield's warm-up or drain
        WalkerHost s = on(30, 0, 0.3f);
        // This first shot starts the cooldown, so each of the 28 later R presses lands on it.
        press(s, GLFW_KEY_R, 1);
        set(s, "ww_void_pts", 40);
        g(s, GLFW_PRESS);
        for (int i = 0; i < 28; i++) press(s, GLFW_KEY_R, 1);
        assertEquals(2, get(s, "ww_shield_state"));
        assertEquals(20, get(s, "ww_void_pts")); // 15 to turn on, 5 in 7 active ticks
    }

    @Test
    void hThreeRingsOfGrowingReachHurtPushAndHealTheCaster() {
        WalkerHost h = on(30, 0, 0.5f);
        // Zombies stand 2, 4 and 5.2 blocks east; the caster starts at 10 health.
        Zombie near = mob(h, 2.5, 0.5), mid = mob(h, 4.5, 0.5), far = mob(h, 5.7, 0.5);
        h.player.setHealth(10);
        press(h, GLFW_KEY_H, 1);
        // 30 − 20 = 10, with a 300-tick cooldown.
        assertEquals(10, get(h, "ww_void_pts"));
        assertEquals(300, cd(h, "ww_wave_cd"));
        // The rings deal 4, 4.8 and 6 with growing reach. The zombie at 2 is in all three, the one
        // at 4 in the last two, the one at 5.2 only the last (20 − 6 = 14).
        h.tick(60);
        assertEquals(20 - 4 - 4.8f - 6, near.getHealth(), 1e-4);
        assertEquals(20 - 4.8f - 6, mid.getHealth(), 1e-4);
        assertEquals(14f, far.getHealth(), 1e-4);
        // The caster heals 15% of all damage dealt. Ring 1 hit one zombie, ring 2 two and ring 3
        // three, so 0.15 × (4 + 9.6 + 18) = 4.74.
        assertEquals(10 + 0.15f * (4 + 2 * 4.8f + 3 * 6), h.player.getHealth(), 1e-4);
        // The near zombie is pushed east faster than 3 and marked hurt, and even the far one
        // carries the tag.
        assertTrue(near.getDeltaMovement().x > 3 && near.hurtMarked && magic(far));
    }

    @Test
    void waveOnCooldownOrShortCostsNothing() {
        WalkerHost h = on(30, 0, 0.5f);
        press(h, GLFW_KEY_H, 1);
        set(h, "ww_void_pts", 30);
        // A press during the cooldown is refused, and the refilled pool is untouched.
        press(h, GLFW_KEY_H, 1);
        assertEquals("§cТройная волна: кулдаун 15с", last(h));
        assertEquals(30, get(h, "ww_void_pts"));
        // 19 is one short of 20: refused, and the cooldown key stays 0.
        WalkerHost s = on(19, 0, 0.5f);
        press(s, GLFW_KEY_H, 1);
        assertEquals(List.of("§cМало Пустотной магии (нужно 20)"), bar(s));
        assertEquals(19, get(s, "ww_void_pts"));
        assertEquals(0, WorldWalkerData.getPLong(s.player, "ww_wave_cd"));
    }

    @Test
    void jStrikeAddsToSwordHitsAndSpendsVoid() {
        WalkerHost h = on(30, 0, 0);
        hold(h, Items.IRON_SWORD);
        Zombie z = mob(h, 1.5, 0.5);
        // 30 − 5 = 25 to switch on, for 1200 ticks.
        press(h, GLFW_KEY_J, 1);
        assertEquals(25, get(h, "ww_void_pts"));
        assertEquals(1200, cd(h, "ww_vs_until"));
        // A sword hit of 5 leaves the zombie at 13, so 2 is added, at a cost of 2 Void.
        hit(h, z, 5);
        assertEquals(13f, z.getHealth());
        assertEquals(23, get(h, "ww_void_pts"));
        assertTrue(magic(z));
    }

    @Test
    void voidStrikeRules() {
        WalkerHost h = on(40, 0, 0);
        Zombie a = mob(h, 10.5, 0.5), b = mob(h, -10.5, 0.5), c = mob(h, 0.5, 10.5);
        press(h, GLFW_KEY_J, 18); // on at t3, drains 1 at t20
        assertEquals(34, get(h, "ww_void_pts"));
        hit(h, a, 5); // bare hand: no bonus, no cost
        assertEquals(15f, a.getHealth());
        assertEquals(34, get(h, "ww_void_pts"));
        // An axe counts like a sword: a takes 5 + 2, and b's hit of 1 also costs, so 34 − 4 = 30.
        hold(h, Items.IRON_AXE);
        hit(h, a, 5);
        hit(h, b, 1);
        assertEquals(8f, a.getHealth());
        assertEquals(30, get(h, "ww_void_pts"));
        h.tick(100);
        hold(h, Items.AIR);
        hit(h, a, 20); // killed 100 ticks after the strike: 2 crystals
        h.tick(1);
        hit(h, b, 20); // 101 ticks after: none
        // a's crystals come from the kill 100 ticks after its strike hit, b's 101-tick kill drops
        // none, so the window ends at 100 ticks.
        assertEquals(2, crystalsAt(h, a));
        assertEquals(0, crystalsAt(h, b));
        // A second J switches the strike off, and the next sword hit gets no bonus.
        press(h, GLFW_KEY_J, 1);
        assertEquals("§a✦ Пустотный удар выключен.", last(h));
        hold(h, Items.IRON_SWORD);
        hit(h, c, 5);
        assertEquals(15f, c.getHealth());
        h.player.random = WalkerHost.rolls(0.99f); // no drain
        set(h, "ww_void_pts", 30);
        // Still on 1201 ticks after the press; the next tick ends it with its own message.
        press(h, GLFW_KEY_J, 1201);
        assertTrue(flag(h, "ww_vs_active"));
        h.tick(1);
        assertEquals("§7Пустотный удар угас.", last(h));
        set(h, "ww_void_pts", 30);
        press(h, GLFW_KEY_J, 1);
        set(h, "ww_void_pts", 0);
        // An empty pool ends it on the next tick, and 20 is short of the 30 needed to start.
        h.tick(1);
        assertFalse(flag(h, "ww_vs_active"));
        set(h, "ww_void_pts", 20);
        press(h, GLFW_KEY_J, 1);
        assertEquals("§cНужно ≥30 Пустотной для Пустотного удара.", last(h));
    }

    @Test
    void kPowerStrikeChargesSparkForEachHit() {
        WalkerHost h = on(0, 40, 0.5f);
        Zombie z = mob(h, 1.5, 0.5);
        // 40 − 5 = 35 Spark to switch on, for 1200 ticks.
        press(h, GLFW_KEY_K, 1);
        assertEquals(35, get(h, "ww_spark_pts"));
        assertEquals(1200, cd(h, "ww_ps_until"));
        // A hit of 10 leaves the zombie at 10, costs 6 Spark and tags it.
        hit(h, z, 10);
        assertEquals(10f, z.getHealth());
        assertEquals(29, get(h, "ww_spark_pts"));
        assertTrue(magic(z));
    }

    @Test
    void powerStrikeRules() {
        WalkerHost h = on(0, 40, 0);
        Zombie a = mob(h, 1.5, 0.5), b = mob(h, 2.5, 0.5);
        press(h, GLFW_KEY_K, 1);
        hit(h, a, 10); // refunded
        // The 6 is paid and given back, so the pool stays at 35 and the refund message is shown.
        assertEquals(35, get(h, "ww_spark_pts"));
        assertEquals("§e✧ Регенерация +6 Искры!", last(h));
        set(h, "ww_spark_pts", 5);
        hit(h, b, 10); // can't pay 6: a plain hit
        assertFalse(magic(b));
        assertEquals(5, get(h, "ww_spark_pts"));
        // K switches it off; 5 Spark cannot start it again, which needs 30.
        press(h, GLFW_KEY_K, 1);
        assertEquals("§7Силовой удар выключен.", last(h));
        press(h, GLFW_KEY_K, 1);
        assertEquals("§cНужно ≥30 Искры для Силового удара.", last(h));
        set(h, "ww_spark_pts", 40);
        // Same timing as the Void strike: on after 1201 ticks, ended on the next with a message;
        // then an empty pool ends it.
        press(h, GLFW_KEY_K, 1201);
        assertTrue(flag(h, "ww_ps_active"));
        h.tick(1);
        assertEquals("§7Силовой удар угас.", last(h));
        set(h, "ww_spark_pts", 40);
        press(h, GLFW_KEY_K, 1);
        set(h, "ww_spark_pts", 0);
        h.tick(1);
        assertFalse(flag(h, "ww_ps_active"));
    }

    @Test
    void withoutTheMaskNoKeyDoesAnything() {
        WalkerHost h = new WalkerHost();
        set(h, "ww_void_pts", 30);
        set(h, "ww_spark_pts", 30);
        Zombie z = mob(h, 1.5, 0.5);
        for (int k : new int[] { GLFW_KEY_R, GLFW_KEY_H, GLFW_KEY_J, GLFW_KEY_K }) h.key(k);
        g(h, GLFW_PRESS);
        h.tick(40);
        // The four keys and the held G produce two inactive messages in all and no damage. Void
        // plus shield state still sums to 30.
        assertEquals(List.of("§cОМП неактивен.", "§cОМП неактивен."), bar(h));
        assertEquals(20f, z.getHealth());
        assertEquals(30, get(h, "ww_void_pts") + get(h, "ww_shield_state"));
    }
}
