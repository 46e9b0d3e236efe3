/*
 * Runs an activated player through idle ticks, walking, sleeping, damage, eating, block breaks and
 * carried or nearby skint and skintonit, and checks pools, totals, levels, inventory Sparks and
 * messages. A fixed roll set through host decides every random reward, so 0 passes the rolls and
 * 0.99 fails them. state and totals join the numbers into one string so a whole outcome is checked
 * at once, e.g. "50/30 51/51 1/1" for pools 50/30, totals 51/51 and levels 1/1. Timings are
 * counted in host ticks: the first idle pulse after 119 ticks, then every 20.
 */
package net.mcreator.worldwalkers;

import static net.mcreator.worldwalkers.WalkerHost.messages;
import static net.mcreator.worldwalkers.data.WorldWalkerData.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.worldwalkers.event.CrystalHandler;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class PassiveAndCurseTest {
    /**
     * Expected text of the whisper found in the false-flag message list when skintonit is carried.
     */
    static final String WHISPER = "§5§oЯ ни на что не намекаю, но ты бы выбросил эту хрень!";

    /** An activated player at game time 2 whose every roll is the fraction f. */
    static WalkerHost host(float f) {
        WalkerHost h = new WalkerHost().activate();
        h.player.random = WalkerHost.rolls(f);
        return h;
    }

    /** Pools, totals and levels: "spark/void spark/void spark/void". */
    static String state(ServerPlayer p) {
        return getSparkPoints(p) + "/" + getVoidPoints(p) + " " + getSparkTotal(p) + "/" + getVoidTotal(p) + " " + getSparkLevel(p) + "/" + getVoidLevel(p);
    }

    static String totals(ServerPlayer p) {
        return getSparkTotal(p) + "/" + getVoidTotal(p);
    }

    static void give(ServerPlayer p, Item item, int n) {
        p.getInventory().add(new ItemStack(item, n));
    }

    static void put(WalkerHost h, int y, Block b) {
        h.level.setBlockAndUpdate(new BlockPos(0, y, 0), b.defaultBlockState());
    }

    /** Walks back and forth along x, step blocks each tick. */
    static void walk(WalkerHost h, double step, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Alternates +step and −step, so the player moves step blocks each tick between two
            // points without drifting; 75 ticks of 4 make 300 blocks.
            h.player.setPos(h.player.getX() + (i % 2 == 0 ? step : -step), 0, 0.5);
            h.tick(1);
        }
    }

    static void hit(WalkerHost h) {
        // One point of generic damage, enough to trigger the damage reward without killing.
        h.player.hurtServer(h.level, h.level.damageSources().generic(), 1);
    }

    static void breakBlock(WalkerHost h, Block b) {
        BlockPos pos = new BlockPos(3, 0, 3);
        h.level.setBlockAndUpdate(pos, b.defaultBlockState());
        h.player.gameMode.destroyBlock(pos);
    }

    @Test
    void idleRegenerationPulsesIntoBothPoolsButNotTotals() {
        WalkerHost h = host(0);
        // 118 idle ticks pay nothing yet.
        h.tick(118);
        assertEquals("0/0 0/0 0/0", state(h.player));
        h.tick(1); // idle 119 ticks: the first pulse
        assertEquals("1/1 0/0 0/0", state(h.player));
        h.tick(19);
        assertEquals("1/1 0/0 0/0", state(h.player));
        h.tick(1);
        assertEquals("2/2 0/0 0/0", state(h.player));
    }

    @Test
    void walkingSleepDamageRareBlocksAndTheHalfMinuteFeedBothTotals() {
        WalkerHost h = host(0.5f);
        ServerPlayer p = h.player;
        walk(h, 4, 75);
        // 300 blocks walked pay 2 Spark and 1 Void; sleeping then adds 4 and 2.
        assertEquals("2/1", totals(p));
        p.startSleeping(new BlockPos(0, 0, 0));
        h.tick(2);
        p.stopSleeping();
        h.tick(1);
        assertEquals("6/3", totals(p));
        hit(h);
        assertEquals("7/4", totals(p));
        breakBlock(h, Blocks.AMETHYST_BLOCK);
        breakBlock(h, Blocks.DIAMOND_ORE);
        breakBlock(h, Blocks.ANCIENT_DEBRIS);
        // Amethyst, diamond ore and ancient debris together add 6 Spark and 4 Void.
        assertEquals("13/8", totals(p));
        // Brings game time to 600 exactly, where the half-minute pulse has not yet paid.
        h.tick(600 - (int) h.level.getGameTime());
        assertEquals("13/8", totals(p));
        h.tick(5);
        assertEquals("17/10", totals(p)); // +4 and half of it
        assertEquals(List.of("§7👣 Дорога мироходца: §f+2", "§7☾ Сон укрепил ОМП: §f+4", "§7✧ ОМП впитывает энергию миров: §f+4 §7(пассивно)"), messages(p, true));
    }

    @Test
    void eatingAndTouchingSkintBlocksRollForPoints() {
        WalkerHost h = host(0);
        ServerPlayer p = h.player;
        p.getFoodData().setFoodLevel(10);
        h.tick(1);
        p.getFoodData().eat(5, 0.5f);
        h.tick(1);
        // Feeding the player 5 points of food pays 5 Spark.
        assertEquals("5/0", totals(p)); // five food points, each 1 Spark, half a Void rounded down
        // Skint blocks below and above the player pay 2 points after 20 ticks at roll 0; at roll
        // 0.99 the same blocks pay nothing.
        put(h, -1, WalkerItems.skintBlock(0));
        put(h, 1, WalkerItems.skintBlock(3));
        h.tick(20);
        assertEquals("7/0", totals(p));
        assertEquals(List.of("§d✧ Чувствуется тепло скинта: +2 очко"), messages(p, true));
        h.player.random = WalkerHost.rolls(0.99f);
        h.tick(20);
        assertEquals("7/0", totals(p));
    }

    @Test
    void carriedSkintonitDrainsPoolsTotalsAndLevelsAndWhispers() {
        WalkerHost h = host(0);
        ServerPlayer p = h.player;
        grantPoints(p, 0, 51);
        grantPoints(p, 1, 51);
        // Both totals at 51 give level 1, with pools of 50 and 30.
        assertEquals("50/30 51/51 1/1", state(p));
        give(p, WalkerItems.skintonit(), 1);
        h.tick(19);
        assertEquals("50/30 51/51 1/1", state(p));
        h.tick(1);
        // On the 20th tick with one skintonit carried, both pools lose 2, the Spark total 2 and
        // the Void total 1, and the Spark level falls from 1 to 0.
        assertEquals("48/28 49/50 0/1", state(p));
        assertEquals(List.of("§5✧ Антискинт в инвентаре съедает очки… §8(1 шт, −2 эн)"), messages(p, true));
        assertEquals(WHISPER, messages(p, false).get(1));
    }

    @Test
    void sparksRegenerateUpToTheLimitThenDropWhenFullAndCrystalsGiveVoid() {
        WalkerHost h = host(0);
        ServerPlayer p = h.player;
        h.tick(197);
        assertEquals(0, p.getInventory().countItem(WalkerItems.spark()));
        h.tick(1);
        // The first Spark appears after 198 ticks, the second within the next 600, and no third at
        // level 0.
        assertEquals(1, p.getInventory().countItem(WalkerItems.spark()));
        h.tick(600);
        assertEquals(2, p.getInventory().countItem(WalkerItems.spark())); // limit 2 at level 0
        // With all 36 main slots full, the next Spark is dropped as one item entity within the
        // player's bounding box.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Items.NETHERITE_INGOT));
        h.tick(1);
        List<ItemEntity> drops = h.level.getEntitiesOfClass(ItemEntity.class, p.getBoundingBox());
        assertEquals(1, drops.size());
        assertEquals(WalkerItems.spark(), drops.get(0).getItem().getItem());
        // Two crystals in slot 0 add 2 to the Void total within 40 ticks.
        p.getInventory().setItem(0, new ItemStack(CrystalHandler.crystal(), 2));
        int v = getVoidTotal(p);
        h.tick(40);
        assertEquals(v + 2, getVoidTotal(p));
    }

    @Test
    void regenerationTiersRiseWithIdleTimeRestartAfterAnAbilityAndGainALevelBonus() {
        WalkerHost h = host(0);
        ServerPlayer p = h.player;
        h.tick(199);
        assertEquals(5, getVoidPoints(p)); // five tier-1 pulses
        h.tick(20);
        // Tier 1 pulses at idle 119, 139, 159, 179 and 199 give 1 each; from 219 each pulse gives
        // 2 (7 after 219, 15 after 299) and at 319 it gives 3: 15 + 3 = 18.
        assertEquals(7, getVoidPoints(p)); // idle 219: tier 2
        h.tick(100);
        assertEquals(18, getVoidPoints(p)); // idle 319: tier 3
        // Marking an ability use now resets idle time, so the next pulse again needs 119 ticks and
        // pays tier 1.
        setPLong(p, K_LAST_ABIL, h.level.getGameTime());
        h.tick(118);
        assertEquals(18, getVoidPoints(p));
        h.tick(1);
        assertEquals(19, getVoidPoints(p));
        // Granting then spending 50 Spark leaves the total at 50 and the pool empty, which yields
        // Spark level 1.
        grantPoints(p, 0, 50);
        consumePoints(p, 0, 50);
        h.tick(20);
        assertEquals("2/20 50/0 1/0", state(p)); // Spark level 1 rolls its bonus point
    }

    @Test
    void walkingIgnoresTeleportSizedMovesAndDamagePaysOncePer20Ticks() {
        WalkerHost h = host(0.99f);
        ServerPlayer p = h.player;
        walk(h, 4, 74);
        // 74 steps of 4 make 296 blocks, and steps of 5 are ignored; one more step of 4 reaches
        // 300 and pays 2 Spark and 1 Void.
        walk(h, 5, 20);
        assertEquals("0/0", totals(p));
        walk(h, 4, 1);
        assertEquals("2/1", totals(p));
        hit(h);
        // Two hits in one tick pay once; a hit 19 ticks later pays nothing and one 20 ticks later
        // pays again.
        hit(h);
        assertEquals("3/2", totals(p));
        h.tick(19);
        hit(h);
        assertEquals("3/2", totals(p));
        h.tick(1);
        hit(h);
        assertEquals("4/3", totals(p));
    }

    @Test
    void drainScalesWithItemsAndTouchedBlocksAndCorrosionFrom19TurnsGainsIntoLosses() {
        WalkerHost h = host(0);
        ServerPlayer p = h.player;
        grantPoints(p, 0, 1000);
        grantPoints(p, 1, 1000);
        // Standing on a skintonit block of size 0 takes 2 from both pools, 2 from the Spark total
        // and 1 from Void.
        put(h, -1, WalkerItems.skintonitBlock(0));
        h.tick(20);
        assertEquals("48/28 998/999 8/8", state(p));
        assertEquals(List.of("§5✧ Ослабление Искры! Требуется отойти от скинтонита! §8(−2 эн, −2 сум Искры)"), messages(p, true));
        assertEquals(1, messages(p, false).size()); // no whisper without an item
        give(p, WalkerItems.skintonit(), 3);
        h.tick(20);
        assertEquals("42/22 992/996 8/8", state(p)); // x(2 + 1)
        assertTrue(messages(p, true).contains("§5✧ Антискинт в инвентаре съедает очки… §8(3 шт, −6 эн)"));
        // Eighteen carried items in all stop every gain, so the next hit changes nothing.
        give(p, WalkerItems.skintonit(), 15);
        h.tick(20);
        String before = totals(p);
        hit(h);
        assertEquals(before, totals(p)); // 18 items block every gain
        // A 19th item turns gains into losses: a hit now takes 1 from the Spark total.
        give(p, WalkerItems.skintonit(), 1);
        h.tick(20);
        assertTrue(messages(p, true).contains("§5✧ СКИНТОНИТ ослабляет твою Искру!"));
        int spark = getSparkTotal(p);
        hit(h);
        assertEquals(spark - 1, getSparkTotal(p));
        assertEquals(List.of(WHISPER), messages(p, false).subList(1, 2));
        // The second whisper needs 100 ticks (5 s) after the first, which the 20 and 41 ticks
        // since then reach.
        h.tick(41); // the next whisper 5 s after the first
        assertEquals(3, messages(p, false).size());
    }
}
