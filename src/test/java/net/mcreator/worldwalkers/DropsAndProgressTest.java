/*
 * Drives an activated WalkerHost through block breaks, kills, deaths, posted events, dimension
 * changes and rescues, and checks how Spark and Void totals, dropped Spark items and their custom
 * data change. Most tests fix the player's and the level's random sources with r so every roll
 * lands on a known end, then measure one action with gain, post or kill, which compare the Spark
 * total before and after it. Dropped sparks are found with on and read through tag, whose ww_sv,
 * ww_vv and ww_owner keys hold values and the owner's UUID. A test that kills the player gets a
 * new ServerPlayer from respawn and uses that object from then on.
 */
package net.mcreator.worldwalkers;

import static net.mcreator.worldwalkers.data.WorldWalkerData.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.worldwalkers.init.WalkerItems;
import net.mcreator.worldwalkers.init.WorldwalkersModItems;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.monster.piglin.*;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.*;
import net.neoforged.neoforge.event.entity.player.*;

class DropsAndProgressTest {
    /**
     * Fixed-roll source from WalkerHost.rolls; in killTiers, 0f gives the low reward of each range
     * and 0.99f the high one.
     */
    static RandomSource r(float f) {
        return WalkerHost.rolls(f);
    }

    /**
     * Only the player's random is fixed here; tests whose drops or losses depend on the level's
     * rolls set h.level.random themselves.
     */
    static WalkerHost host(float roll) {
        WalkerHost h = new WalkerHost().activate();
        h.player.random = r(roll);
        return h;
    }

    /**
     * Removed entities are skipped, so an item that was picked up or expired no longer counts.
     */
    static List<ItemEntity> on(ServerLevel l, Item it) {
        return l.getAllEntities().stream().filter(e -> e instanceof ItemEntity i && !i.isRemoved() && i.getItem().is(it)).map(e -> (ItemEntity) e).toList();
    }

    static Item spark() {
        return WalkerItems.spark();
    }

    static Item anti() {
        return WorldwalkersModItems.ANTI_SPARK.get();
    }

    /**
     * A stack without custom data yields an empty tag, so contains is false and getIntOr returns
     * its default instead of failing.
     */
    static CompoundTag tag(ItemEntity e) {
        return e.getItem().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    /**
     * Sums an integer tag over the dropped stacks, with 0 for a stack that lacks the key, e.g. the
     * ww_sv values of every Spark a death dropped.
     */
    static int sum(List<ItemEntity> l, String k) {
        return l.stream().mapToInt(e -> tag(e).getIntOr(k, 0)).sum();
    }

    static String last(ServerPlayer p) {
        return p.messages.get(p.messages.size() - 1).text().getString();
    }

    /**
     * The mob is placed at y 0 and added to the level before it is returned, so it already exists
     * when abilities or hits reach it.
     */
    static <T extends LivingEntity> T mob(WalkerHost h, Function<Level, T> f, double x, double z) {
        T m = f.apply(h.level);
        m.setPos(x, 0, z);
        h.level.addFreshEntity(m);
        return m;
    }

    /**
     * A 100-point hit kills every mob used here; by must be null (generic damage), a ServerPlayer
     * (player attack) or a LivingEntity, or the cast throws.
     */
    static void hit(WalkerHost h, LivingEntity e, Entity by) {
        var ds = h.level.damageSources();
        e.hurtServer(h.level, by == null ? ds.generic() : by instanceof ServerPlayer p ? ds.playerAttack(p) : ds.mobAttack((LivingEntity) by), 100);
    }

    /**
     * The block is placed at y 0 and then broken by the player's game mode, so it counts as a
     * player's break and its drops and rewards follow.
     */
    static void brk(WalkerHost h, int x, int z, Block b) {
        BlockPos pos = new BlockPos(x, 0, z);
        h.level.setBlockAndUpdate(pos, b.defaultBlockState());
        h.player.gameMode.destroyBlock(pos);
    }

    /** What a run adds to the player's Spark total. */
    static int gain(ServerPlayer p, Runnable run) {
        // Can be negative when the run takes points, as the anti-spark pickup returns -2.
        int t = getSparkTotal(p);
        run.run();
        return getSparkTotal(p) - t;
    }

    static int post(ServerPlayer p, Event e) {
        return gain(p, () -> NeoForge.EVENT_BUS.post(e));
    }

    /**
     * Every mob is spawned at (3, 3) and killed by the player in one hit, so the result is the
     * kill reward alone.
     */
    static int kill(WalkerHost h, Function<Level, ? extends LivingEntity> f) {
        LivingEntity m = mob(h, f, 3, 3);
        return gain(h.player, () -> hit(h, m, h.player));
    }

    /**
     * The second player wears the mod helmet in the head slot; in the breeding test this player is
     * credited while Bob, who wears none, is not.
     */
    static ServerPlayer join(WalkerHost h, String name, double x) {
        ServerPlayer a = h.server.getPlayerList().placeNewPlayer(name, h.level, x, 0, 8.5);
        a.setItemSlot(EquipmentSlot.HEAD, new ItemStack(WalkerItems.helmet()));
        return a;
    }

    @Test
    void blockLoot() {
        WalkerHost h = host(0.99f);
        ServerPlayer p = h.player;
        // Both totals start at 100 so the skintonit break below has something to take.
        grantPoints(p, 0, 100);
        grantPoints(p, 1, 100);
        // At roll 0.99 a glowstone break drops 2 sparks with no owner and does not change the
        // total.
        brk(h, 6, 6, Blocks.GLOWSTONE);
        List<ItemEntity> glow = on(h.level, spark());
        assertEquals(2, glow.size());
        glow.forEach(e -> assertFalse(tag(e).contains("ww_owner")));
        assertEquals(100, getSparkTotal(p));
        // A skint block of size 3 adds 16 to the Spark total at once, and the sparks it drops
        // carry ww_sv values that add up to 24 and the player's UUID as ww_owner.
        brk(h, 6, -6, WalkerItems.skintBlock(3));
        assertEquals(116, getSparkTotal(p));
        assertTrue(last(p).contains("+16 ✦ Искра и 8 осколков"));
        List<ItemEntity> own = on(h.level, spark()).stream().filter(e -> !glow.contains(e)).toList();
        assertEquals(24, sum(own, "ww_sv"));
        own.forEach(e -> assertEquals(p.getUUID().toString(), tag(e).getStringOr("ww_owner", "")));
        // A skintonit block of size 2 takes points: Spark 116 to 104 (−12), Void 100 to 94 (−6),
        // and drops 2 anti-sparks.
        brk(h, -6, 6, WalkerItems.skintonitBlock(2));
        assertEquals(104, getSparkTotal(p));
        assertEquals(94, getVoidTotal(p));
        assertEquals(2, on(h.level, anti()).size());
    }

    @Test
    void deathDropsOwnedSparksOnlyTheOwnerCollects() {
        WalkerHost h = host(0.99f);
        ServerPlayer p = h.player;
        h.level.random = r(0.99f);
        grantPoints(p, 0, 1000);
        grantPoints(p, 1, 500);
        p.teleportTo(8.5, 0, 8.5);
        hit(h, p, null);
        // the hit gave +1 to both (1001, 501); Normal, top roll: 4% lost
        assertFalse(p.isAlive());
        // 4% of 1001 is 40.04, so 40 is lost and 961 remains; 4% of 501 is 20.04, so Void falls by
        // 20 to 481, matching the ww_sv and ww_vv sums below.
        assertEquals(961, getSparkTotal(p));
        assertEquals(481, getVoidTotal(p));
        assertTrue(last(p).contains("−4%"));
        List<ItemEntity> sp = on(h.level, spark());
        assertEquals(40, sum(sp, "ww_sv"));
        assertEquals(20, sum(sp, "ww_vv"));
        sp.forEach(e -> assertEquals(p.getUUID().toString(), tag(e).getStringOr("ww_owner", "")));
        h.tick(1); // the body lies among its sparks and takes none back
        assertEquals(961, getSparkTotal(p));
        // respawn returns a new player object; p is dead and only q can collect.
        ServerPlayer q = h.server.getPlayerList().respawn(p);
        // Alex stands on the same spot for 3 ticks and every spark stays on the ground, because
        // only the owner may take them.
        join(h, "Alex", 8.5);
        h.tick(3);
        assertEquals(sp.size(), on(h.level, spark()).size());
        q.teleportTo(8.5, 0, 8.5);
        h.tick(1);
        // Moving onto the sparks returns all of the loss: 961 + 40 = 1001 and 481 + 20 = 501.
        assertEquals(1001, getSparkTotal(q));
        assertEquals(501, getVoidTotal(q));
        assertTrue(on(h.level, spark()).isEmpty());
    }

    @Test
    void deathLossFollowsDifficulty() {
        WalkerHost h = host(0.99f);
        ServerPlayer p = h.player;
        h.level.random = r(0.99f);
        grantPoints(p, 0, 1000);
        Difficulty[] ds = {Difficulty.PEACEFUL, Difficulty.EASY, Difficulty.NORMAL, Difficulty.HARD};
        // Loss per difficulty at the top roll, in the order of ds.
        int[] pct = {1, 2, 4, 6};
        for (int i = 0; i < 4; i++) {
            h.server.setDifficulty(ds[i]);
            hit(h, p, null);
            assertTrue(last(p).contains("−" + pct[i] + "%"));
            // Each pass respawns the player, so p and its fixed random must be reassigned before
            // the next hit.
            p = h.server.getPlayerList().respawn(p);
            p.random = r(0.99f);
        }
        // under 100 (98 + 1 for the hit) at 1%: nothing lost, dropped or said
        WalkerHost g = host(0f);
        // The second host shares the first level's 0.99 source, so its death rolls at the top too.
        g.level.random = h.level.random;
        grantPoints(g.player, 0, 98);
        int n = g.player.messages.size();
        hit(g, g.player, null);
        assertEquals(n, g.player.messages.size());
        assertTrue(on(g.level, spark()).isEmpty());
    }

    @Test
    void sparksInTheInventoryTurnIntoPointsAndOnTheGroundIntoExperience() {
        WalkerHost h = host(0f);
        ServerPlayer p = h.player;
        h.level.random = r(0f);
        brk(h, 8, 8, Blocks.GLOWSTONE);
        brk(h, -8, 8, Blocks.GLOWSTONE);
        // A seeded source keeps the following tick's level rolls repeatable.
        h.level.random = RandomSource.create(1);
        ItemEntity far = on(h.level, spark()).get(0), got = on(h.level, spark()).get(1);
        got.discard();
        // Slot 5 holds a copy of a dropped spark with its custom data, slot 6 a bare Spark stack;
        // after one tick only the dropped copy is gone and the total rose by 1.
        p.getInventory().setItem(5, got.getItem().copy());
        p.getInventory().setItem(6, new ItemStack(spark()));
        assertEquals(1, gain(p, () -> h.tick(1)));
        assertTrue(p.getInventory().getItem(5).isEmpty());
        assertFalse(p.getInventory().getItem(6).isEmpty());
        // The ground spark survives until the tick that would take its age past 3597; the next
        // tick removes it and leaves exactly one experience orb.
        h.tick(3597 - far.getAge());
        assertFalse(far.isRemoved());
        h.tick(1);
        assertTrue(far.isRemoved());
        assertEquals(1, h.level.getAllEntities().stream().filter(e -> e instanceof ExperienceOrb).count());
    }

    @Test
    void magicHitMobsDropSparksAndAntiSparksTakePoints() {
        WalkerHost h = host(0.99f);
        ServerPlayer p = h.player;
        // Void points of 30 pay for the shot fired with R below.
        grantPoints(p, 1, 30);
        h.tick(100);
        // z stands where the R ability reaches it, while plain stands elsewhere and is never hit
        // by magic; the test checks z lost health.
        Zombie z = mob(h, Zombie::new, 0.5, 4.5), plain = mob(h, Zombie::new, -4.5, 0.5);
        h.key(GLFW.GLFW_KEY_R);
        h.tick(40);
        assertTrue(z.getHealth() < 20);
        // With roll 0, killing the magic-hit zombie drops 2 unowned sparks whose ww_sv sum to 8,
        // while killing plain drops nothing.
        h.level.random = r(0f);
        hit(h, z, p);
        List<ItemEntity> sp = on(h.level, spark());
        assertEquals(2, sp.size());
        assertEquals(8, sum(sp, "ww_sv"));
        sp.forEach(e -> assertFalse(tag(e).contains("ww_owner")));
        hit(h, plain, p);
        assertEquals(2, on(h.level, spark()).size());
        // One anti-spark on the player's spot is picked up within a tick and takes 2 from both the
        // Spark and the Void total.
        h.level.addFreshEntity(new ItemEntity(h.level, 0.5, 0, 0.5, new ItemStack(anti())));
        int v = getVoidTotal(p);
        assertEquals(-2, gain(p, () -> h.tick(1)));
        assertEquals(v - 2, getVoidTotal(p));
        assertTrue(on(h.level, anti()).isEmpty());
    }

    @Test
    void mobsKilledOutrightByTheShotTheWaveOrTheBurstDropSparks() {
        WalkerHost h = host(0.99f);
        ServerPlayer p = h.player;
        setPInt(p, K_VOID_PTS, 60);
        setPInt(p, K_SPARK_PTS, 40);
        h.tick(100); // past the first 100 ticks, in which an unmarked mob reads as hit by magic
        h.level.random = r(0.99f);
        LivingEntity shot = mob(h, Zombie::new, 0.5, 4.5), wave = mob(h, Zombie::new, 2.5, 0.5), burst = mob(h, Zombie::new, 0.5, -5.5);
        // At 2 health each zombie dies from whichever ability reaches it first.
        for (LivingEntity m : List.of(shot, wave, burst)) m.setHealth(2);
        h.key(GLFW.GLFW_KEY_R);
        h.tick(40);
        h.key(GLFW.GLFW_KEY_H);
        h.tick(60);
        // R and H kill two of the zombies, 3 sparks each.
        assertEquals(6, on(h.level, spark()).size());
        // Adding the player's UUID to REQ_SPARK_BURST makes the following ticks fire the burst
        // that kills the third zombie.
        REQ_SPARK_BURST.add(p.getUUID());
        h.tick(40);
        assertFalse(shot.isAlive() || wave.isAlive() || burst.isAlive());
        assertEquals(9, on(h.level, spark()).size()); // 3 from each, the last dropped by the Shift+Q request's burst
    }

    @Test
    void farming() {
        WalkerHost h = host(0.99f);
        ServerPlayer p = h.player;
        assertEquals(2, kill(h, Zombie::new));
        // A zombie kill gives 2 Spark and 1 Void, reported in one message.
        assertTrue(last(p).contains("+2 ✦ Искра §8| §a+1 Пустотная"));
        assertEquals(5, post(p, new PlayerEvent.ItemSmeltedEvent(p, new ItemStack(Items.NETHERITE_INGOT))));
        // Smelting netherite pays 5, smelting cod pays nothing.
        assertEquals(0, post(p, new PlayerEvent.ItemSmeltedEvent(p, new ItemStack(Items.COD))));
    }

    @Test
    void killTiers() {
        List<Function<Level, ? extends LivingEntity>> mobs = List.of(EnderDragon::new, WitherBoss::new, Warden::new, ElderGuardian::new,
                WitherSkeleton::new, PiglinBrute::new, Guardian::new, Creeper::new, Zombie::new, Piglin::new, Wolf::new);
        // Rewards per mob in the order of mobs; lo is expected at roll 0 and hi at roll 0.99, and
        // the wolf pays 0 at either end.
        int[] lo = {25, 12, 8, 6, 3, 3, 2, 2, 1, 1, 0}, hi = {30, 16, 10, 8, 4, 4, 3, 3, 2, 2, 0};
        for (float f : new float[] {0f, 0.99f}) {
            // A fresh host per roll keeps the two runs apart; the message i@f names the failing
            // mob index and roll.
            WalkerHost h = host(f);
            for (int i = 0; i < lo.length; i++) assertEquals(f == 0 ? lo[i] : hi[i], kill(h, mobs.get(i)), i + "@" + f);
        }
    }

    @Test
    void extraProgress() {
        WalkerHost h = host(0.99f);
        ServerPlayer p = h.player;
        Function<String, Event> adv = id -> new AdvancementEvent.AdvancementEarnEvent(p, new AdvancementHolder(ResourceLocation.parse(id)));
        assertEquals(5, post(p, adv.apply("minecraft:story/mine_stone")));
        assertEquals(50, post(p, adv.apply("minecraft:end/kill_dragon")));
        assertEquals(10, post(p, adv.apply("minecraft:adventure/trade")));
        List<ItemStack> fish = List.of(new ItemStack(Items.COD), new ItemStack(Items.PUFFERFISH), new ItemStack(Items.NAME_TAG), new ItemStack(Items.IRON_SWORD));
        // Four fished stacks, fish, treasure and gear, pay 25 in all.
        assertEquals(25, post(p, new ItemFishedEvent(p, fish)));
        List<Function<Level, Animal>> pets = List.of(Wolf::new, Horse::new, Parrot::new, Bee::new);
        int[] tame = {8, 12, 10, 6};
        for (int i = 0; i < 4; i++) assertEquals(tame[i], post(p, new AnimalTameEvent(pets.get(i).apply(h.level), p)));
        // Breeding pays per species: 6 for bees, 3 for wolves.
        assertEquals(6, post(p, new BabyEntitySpawnEvent(new Bee(h.level), new Bee(h.level), mob(h, Bee::new, 2, 2))));
        assertEquals(3, post(p, new BabyEntitySpawnEvent(new Wolf(h.level), new Wolf(h.level), mob(h, Wolf::new, 2, 2))));
        // The witch kill pays 3 plus an extra 10.
        assertEquals(3 + 10, kill(h, Witch::new));
        for (Block b : new Block[] {Blocks.MELON, Blocks.PUMPKIN, Blocks.SUGAR_CANE, Blocks.BAMBOO, Blocks.CACTUS, Blocks.STONE})
            assertEquals(b == Blocks.STONE ? 0 : 1, gain(p, () -> brk(h, 2, 2, b)));
        BlockPos w = new BlockPos(2, 0, 2);
        for (int age : new int[] {3, 7}) {
            h.level.setBlockAndUpdate(w, Blocks.WHEAT.getStateForAge(age));
            // Only ripe wheat pays: age / 7 is 0 for age 3 and 1 for age 7.
            assertEquals(age / 7, gain(p, () -> p.gameMode.destroyBlock(w)));
        }
    }

    @Test
    void visitsAndRareItemsPayMoreTheFirstTimeEvenAfterDeath() {
        WalkerHost h = host(0.99f);
        ServerPlayer p = h.player;
        ServerLevel nether = h.server.getLevel(Level.NETHER), end = h.server.getLevel(Level.END);
        // The first Nether visit pays 20, a return to the Overworld nothing and a later Nether
        // visit 5; the End pays 40 first and 10 later.
        assertEquals(20, gain(p, () -> p.changeDimension(nether)));
        assertEquals(0, gain(p, () -> p.changeDimension(h.level)));
        assertEquals(5, gain(p, () -> p.changeDimension(nether)));
        assertEquals(40, gain(p, () -> p.changeDimension(end)));
        assertEquals(10, gain(p, () -> { p.changeDimension(h.level); p.changeDimension(end); }));
        p.changeDimension(h.level);
        p.getInventory().add(new ItemStack(Items.ELYTRA));
        p.getInventory().add(new ItemStack(Items.MUSIC_DISC_CAT));
        // Having an elytra and a music disc in the inventory pays 52 within 40 ticks, and the same
        // items pay nothing again.
        assertEquals(52, gain(p, () -> h.tick(40)));
        assertEquals(0, gain(p, () -> h.tick(40)));
        h.level.random = r(0.99f);
        p.teleportTo(12.5, 0, 12.5);
        hit(h, p, null);
        ServerPlayer q = h.server.getPlayerList().respawn(p);
        q.random = p.random;
        // After death and respawn the Nether pays only the repeat 5 and a new elytra nothing, so
        // the first-time record outlives the death.
        assertEquals(5, gain(q, () -> q.changeDimension(nether)));
        q.getInventory().add(new ItemStack(Items.ELYTRA));
        assertEquals(0, gain(q, () -> h.tick(40)));
    }

    @Test
    void breedingCreditsTheNearestActivatedPlayerWithinTen() {
        WalkerHost h = host(0.99f);
        ServerPlayer p = h.player, a = join(h, "Alex", 4.5);
        // Bob stands nearer the baby than Alex but wears no helmet, so Alex, the nearest activated
        // player, is expected to get the credit.
        h.server.getPlayerList().placeNewPlayer("Bob", h.level, 7.5, 0, 8.5);
        h.tick(1);
        Bee baby = mob(h, Bee::new, 8.5, 8.5);
        Runnable born = () -> NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(new Bee(h.level), new Bee(h.level), baby));
        // p gains nothing although it is the host's activated player; the test expects the credit
        // to go to Alex, who stands at x 4.5.
        assertEquals(0, gain(p, born));
        assertEquals(6, gain(a, born));
        a.teleportTo(-15.5, 0, -15.5);
        baby.setPos(15.5, 0, 15.5);
        // With Alex and the baby about 44 blocks apart, more than the 10 in the test's name,
        // nobody is credited.
        assertEquals(0, gain(a, born));
    }

    @Test
    void maskRescue() {
        WalkerHost h = host(0f);
        ServerPlayer p = h.player;
        h.level.random = r(0f);
        // A lethal hit from a zombie to the east leaves the player at 1 health and moves them to x
        // −14.5, away from the attacker.
        hit(h, p, mob(h, Zombie::new, 3.5, 0.5));
        assertEquals(1f, p.getHealth());
        assertEquals(-14.5, p.getX());
        assertEquals(1, p.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertEquals(1, p.getEffect(MobEffects.ABSORPTION).getAmplifier());
        // Skint blocks appear under the old and the new position, one skintonit is given and the
        // landing x −15 is stored as ww_loc_0_x.
        assertEquals(WalkerItems.skintBlock(0), h.level.getBlockState(new BlockPos(0, -1, 0)).getBlock());
        assertEquals(WalkerItems.skintBlock(0), h.level.getBlockState(new BlockPos(-15, -1, 0)).getBlock());
        assertEquals(1, p.getInventory().countItem(WalkerItems.skintonit()));
        assertEquals(-15, getPInt(p, "ww_loc_0_x"));
        assertTrue(last(p).contains("Маска спасла"));
        // absorption covers the hit: no rescue, the hit lands
        p.teleportTo(0.5, 0, 0.5);
        p.setHealth(4);
        p.setAbsorptionAmount(6);
        // 8 damage against 6 absorption and 4 health: absorption takes 6 and health falls to 2,
        // not lethal, so the player stays in place.
        p.hurtServer(h.level, h.level.damageSources().generic(), 8);
        assertEquals(2f, p.getHealth());
        assertEquals(0.5, p.getX());
    }

    @Test
    void rescueSpotChanceAndFailure() {
        // a fluid floor is no ground: the next farthest spot from the attacker
        WalkerHost h = host(0f);
        ServerPlayer p = h.player;
        h.level.random = r(0f);
        h.level.setBlockAndUpdate(new BlockPos(-15, -1, 0), Blocks.WATER.defaultBlockState());
        hit(h, p, mob(h, Zombie::new, 3.5, 0.5));
        // With water at (−15, −1, 0) the player lands at (−13.5, −4.5) instead of x −14.5.
        assertEquals(-13.5, p.getX());
        assertEquals(-4.5, p.getZ());
        // nothing to stand on within reach: rescued in place
        p.setHealth(20);
        p.teleportTo(0.5, 40, 0.5);
        hit(h, p, null);
        assertEquals(1f, p.getHealth());
        assertEquals(40, p.getY());
        // the roll fails: the player dies, unless Spark level 20 makes the rescue sure
        h.level.random = r(0.99f);
        p.setHealth(20);
        hit(h, p, null);
        assertFalse(p.isAlive());
        WalkerHost g = host(0f);
        g.level.random = r(0.99f);
        // Exactly the points that level 20 requires, so the 0.99 roll that killed the first player
        // is overridden.
        grantPoints(g.player, 0, thresholdForLevel(20));
        hit(g, g.player, null);
        assertTrue(g.player.isAlive());
    }
}
