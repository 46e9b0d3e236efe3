/*
 * Tests four held consumables and two reactions on the ground. Holding right-click absorbs skint,
 * skintcluster, voidcontainingcrystal or voidcrystal after a fixed hold, adding points, healing
 * and food; release, a slot switch, a missing mask or level 20 stop it. The helpers make an
 * activated player with failing rolls at 10 health and food, then press and keep the button held,
 * and tests tick to the moment of use and read pools, hand counts and the last message. The ground
 * tests drop item entities and check lava breakage and skint-skintonit annihilation after one or
 * two ticks.
 */
package net.mcreator.worldwalkers;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

class ConsumablesTest {
    /**
     * Order matters, because the level-key and totals arrays in later tests are indexed in
     * parallel with this list.
     */
    private static final List<String> HELD = List.of("skint", "skintcluster", "voidcontainingcrystal", "voidcrystal");

    private static Item item(String path) {
        return BuiltInRegistries.ITEM.getValue(ResourceLocation.fromNamespaceAndPath("worldwalkers", path));
    }

    /** An activated player whose rolls all fail (0.99), at 10 health and food, right-clicking n of the item. */
    private static WalkerHost hold(String path, int n) {
        WalkerHost h = new WalkerHost().activate();
        h.player.random = WalkerHost.rolls(0.99f);
        // Health and food start at 10 so that the heal and the food gain have room to show.
        h.player.setHealth(10);
        h.player.getFoodData().setFoodLevel(10);
        h.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(path), n));
        click(h);
        return h;
    }

    /** Presses the right button and keeps it held. */
    private static void click(WalkerHost h) {
        // No release follows, so the use runs until the hold completes or something cancels it.
        h.mc.mouseHandler.onPress(0, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_PRESS, 0);
    }

    /** Spark pool, Void pool, Spark total, Void total, Spark level, Void level. */
    private static List<Integer> pools(ServerPlayer p) {
        return List.of(WorldWalkerData.getSparkPoints(p), WorldWalkerData.getVoidPoints(p), WorldWalkerData.getSparkTotal(p),
                WorldWalkerData.getVoidTotal(p), WorldWalkerData.getSparkLevel(p), WorldWalkerData.getVoidLevel(p));
    }

    private static String last(ServerPlayer p) {
        // Returns the newest message picked by the true flag, or an empty string when there is
        // none.
        List<String> m = WalkerHost.messages(p, true);
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }

    private static List<ItemEntity> ground(WalkerHost h, String path) {
        // Each stack counts as one entity, even if it carries several items.
        return h.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(item(path)))
                .map(e -> (ItemEntity) e).toList();
    }

    @Test
    void skintHeldTwoSecondsIsAbsorbed() {
        WalkerHost h = hold("skint", 3);
        ServerPlayer p = h.player;
        // Health is raised to 17 after the press, so 3 points of the heal fill it to 20.
        p.setHealth(17);
        // After 39 ticks the stack is untouched; the 40th tick, at two seconds, uses one item.
        h.tick(39);
        assertEquals(3, p.getMainHandItem().getCount());
        h.tick(1);
        assertEquals(2, p.getMainHandItem().getCount());
        assertEquals(List.of(8, 4, 8, 4, 0, 0), pools(p)); // 8 to Spark, halved to Void
        assertEquals("§d✦ Скинт поглощён! +8 очков §8(×1)", last(p));
        // heal 5: 3 to health, the excess 2 to absorption, half a heart less on a failed roll
        assertEquals(20, p.getHealth());
        assertEquals(1.5f, p.getAbsorptionAmount());
        assertEquals(12, p.getFoodData().getFoodLevel());
        assertFalse(p.hasEffect(MobEffects.ABSORPTION));
        // With every roll passing and health already full, the whole heal of 3 goes to absorption
        // (1.5+3=4.5) and the Absorption effect is applied; a fresh press starts the second use.
        p.random = WalkerHost.rolls(0); // passed rolls: heal 3 all to absorption, Absorption effect
        click(h);
        h.tick(40);
        assertEquals(4.5f, p.getAbsorptionAmount());
        assertTrue(p.hasEffect(MobEffects.ABSORPTION));
    }

    @Test
    void clusterHeldThreeSecondsFillsPoolsToTheirCapsAndHeals() {
        WalkerHost h = hold("skintcluster", 3);
        ServerPlayer p = h.player;
        // The cluster needs 60 ticks, and at 59 nothing is used.
        h.tick(59);
        assertEquals(3, p.getMainHandItem().getCount());
        h.tick(1);
        assertEquals(2, p.getMainHandItem().getCount());
        // A Spark total of 206 reaches level 3 and a Void total of 52 reaches level 1, yet the
        // pools stop at the level-0 caps of 50 and 30. Health goes from 10 to 20 with 2
        // absorption, and food from 10 to 16.
        assertEquals(List.of(50, 30, 206, 52, 3, 1), pools(p)); // pools at the level-0 caps
        assertEquals(20, p.getHealth());
        assertEquals(2, p.getAbsorptionAmount());
        assertEquals(16, p.getFoodData().getFoodLevel());
        assertEquals(1, p.getEffect(MobEffects.ABSORPTION).getAmplifier());
        assertTrue(last(p).startsWith("§d✦ Синергия кластера поглощена!"));
    }

    @Test
    void voidCrystalHeldTwoSecondsGivesVoidAndSpark() {
        WalkerHost h = hold("voidcontainingcrystal", 2);
        ServerPlayer p = h.player;
        h.tick(40);
        assertEquals(1, p.getMainHandItem().getCount());
        // The pools, 15 and 30, exceed the totals of 5 and 20, so this crystal adds more to the
        // pools than to the totals.
        assertEquals(List.of(15, 30, 5, 20, 0, 0), pools(p)); // Void 25+20 capped at 30, Spark 10+5
        assertEquals("§d✦ Кристалл растворился! §8(×1)", last(p));
    }

    @Test
    void voidStoneHeldThreeSecondsGivesVoidAndSpark() {
        WalkerHost h = hold("voidcrystal", 1);
        ServerPlayer p = h.player;
        h.tick(60);
        assertTrue(p.getMainHandItem().isEmpty());
        // The void crystal mirrors the cluster with the roles swapped: totals of 52 Spark and 206
        // Void give levels 1 and 3.
        assertEquals(List.of(50, 30, 52, 206, 1, 3), pools(p));
        assertEquals("§5✦ Синергия поглощена! §8(×1)", last(p));
    }

    @Test
    void releasingTheButtonCancelsEveryHeldItemAndTheOffHandHoldsItToo() {
        for (String id : HELD) {
            WalkerHost h = hold(id, 1);
            // A release after 10 ticks, followed by a 60-tick wait that outlasts every hold, must
            // leave the item unused.
            h.tick(10);
            h.mc.mouseHandler.onPress(0, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_RELEASE, 0);
            h.tick(60);
            assertEquals(1, h.player.getMainHandItem().getCount(), id);
            // With the main hand empty, the same item held in the off hand is used up by a held
            // press.
            h.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            h.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(item(id)));
            click(h);
            h.tick(60);
            assertTrue(h.player.getOffhandItem().isEmpty(), id);
        }
    }

    @Test
    void clusterAndStoneBreakInLavaOnly() {
        for (String[] c : new String[][] {{"skintcluster", "skint"}, {"voidcrystal", "voidcontainingcrystal"}}) {
            WalkerHost h = new WalkerHost();
            // Failing level rolls fix the outcome, and the player is never activated, so the
            // reaction happens without any player.
            h.level.random = WalkerHost.rolls(0.99f);
            h.level.setBlockAndUpdate(new BlockPos(3, 0, 0), Blocks.LAVA.defaultBlockState());
            Zombie z = new Zombie(h.level);
            z.setPos(5.5, 0, 0.5);
            h.level.addFreshEntity(z);
            // Only the item at 3.5, inside the lava block at x 3, breaks within one tick, into 8
            // entities of the lesser item that each carry a pickup delay.
            h.level.addFreshEntity(new ItemEntity(h.level, 3.5, 0, 0.5, new ItemStack(item(c[0]))));
            h.level.addFreshEntity(new ItemEntity(h.level, 2.5, 0, 0.5, new ItemStack(item(c[0])))); // beside the lava
            h.tick(1);
            assertEquals(1, ground(h, c[0]).size(), c[0]);
            assertEquals(2.5, ground(h, c[0]).get(0).getX());
            List<ItemEntity> out = ground(h, c[1]);
            assertEquals(8, out.size(), c[0]);
            assertTrue(out.get(0).hasPickUpDelay());
            // The zombie 2 blocks east and the player on the west side are both pushed away from
            // the break.
            assertEquals(1.1, z.getDeltaMovement().x, 1e-9); // 2 blocks away: pushed off
            assertEquals(0.6, z.getDeltaMovement().y, 1e-9);
            assertEquals(-0.9, h.player.getDeltaMovement().x, 1e-9);
        }
    }

    @Test
    void skintMeetingSkintonitAnnihilatesPairs() {
        WalkerHost h = new WalkerHost();
        // Roll 0 passes the crystal chance. Items 1 block apart react within two ticks but the
        // pair 1.3 apart does not, so 8 of the 10 skint and all 8 skintonit go, leaving skint
        // stacks of 2 and 1 and the lone far skintonit.
        h.level.random = WalkerHost.rolls(0);
        h.level.addFreshEntity(new ItemEntity(h.level, 3.5, 0, 0.5, new ItemStack(item("skint"), 10)));
        h.level.addFreshEntity(new ItemEntity(h.level, 4.5, 0, 0.5, new ItemStack(item("skintonit"), 8)));
        h.level.addFreshEntity(new ItemEntity(h.level, -4.5, 0, 0.5, new ItemStack(item("skint"))));
        h.level.addFreshEntity(new ItemEntity(h.level, -3.2, 0, 0.5, new ItemStack(item("skintonit")))); // 1.3 apart
        h.tick(2);
        assertEquals(List.of(2, 1), ground(h, "skint").stream().map(e -> e.getItem().getCount()).toList());
        assertEquals(1, ground(h, "skintonit").size());
        List<ItemEntity> sparks = ground(h, "spark");
        assertEquals(2, sparks.size());
        // ww_sv is read from custom data with a default of 0, so a spark without the tag fails
        // this check.
        assertEquals(2, sparks.get(0).getItem().get(DataComponents.CUSTOM_DATA).copyTag().getIntOr("ww_sv", 0));
        assertEquals(1, ground(h, "voidcontainingcrystal").size()); // 8 pairs: a crystal on a passed roll
        // a single pair: 2 sparks worth 1, no crystal
        h.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).forEach(e -> e.discard());
        h.level.addFreshEntity(new ItemEntity(h.level, 3.5, 0, 0.5, new ItemStack(item("skint"))));
        h.level.addFreshEntity(new ItemEntity(h.level, 4.5, 0, 0.5, new ItemStack(item("skintonit"), 4)));
        h.tick(2);
        // One skint against 4 skintonit removes a single pair, which leaves 3.
        assertEquals(List.of(3), ground(h, "skintonit").stream().map(e -> e.getItem().getCount()).toList());
        assertTrue(ground(h, "skint").isEmpty());
        assertEquals(1, ground(h, "spark").get(0).getItem().get(DataComponents.CUSTOM_DATA).copyTag().getIntOr("ww_sv", 0));
        assertTrue(ground(h, "voidcontainingcrystal").isEmpty());
    }

    @Test
    void everyHeldItemIsRefusedWithoutTheMaskOrAtLevelTwenty() {
        // Level keys run parallel to HELD: the two skint items check the Spark level and the two
        // crystals check the Void level.
        String[] lvl = {"ww_spark_lvl", "ww_spark_lvl", "ww_void_lvl", "ww_void_lvl"};
        for (int i = 0; i < 4; i++) {
            WalkerHost h = new WalkerHost();
            ServerPlayer p = h.player;
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(HELD.get(i)), 2));
            // Without activation the press is refused with the mask message.
            click(h);
            assertTrue(last(p).endsWith("не реагирует — нужна маска."), HELD.get(i));
            h.activate();
            // At level 20 the press is refused for another reason, and after 60 ticks both items
            // are still there.
            WorldWalkerData.setPInt(p, lvl[i], 20);
            click(h);
            assertTrue(last(p).startsWith("§c20 уровень"), HELD.get(i));
            h.tick(60);
            assertEquals(2, p.getMainHandItem().getCount());
        }
    }

    @Test
    void switchingAwayCancelsAndShiftDoublesEveryHeldItem() {
        // Each pair is two uses: for skint that is 2×8 Spark and 2×4 Void.
        int[][] totals = {{16, 8}, {412, 104}, {10, 40}, {104, 412}}; // Spark and Void totals of two uses
        for (int i = 0; i < 4; i++) {
            String id = HELD.get(i);
            WalkerHost h = hold(id, 3);
            ServerPlayer p = h.player;
            h.tick(10);
            // Switching to slot 1 and back after one tick cancels the hold, so 60 ticks later all
            // 3 remain and no points were added.
            p.getInventory().setSelectedSlot(1);
            h.tick(1);
            p.getInventory().setSelectedSlot(0);
            h.tick(60);
            assertEquals(3, p.getMainHandItem().getCount(), id);
            assertEquals(0, WorldWalkerData.getSparkTotal(p) + WorldWalkerData.getVoidTotal(p), id);
            // With Shift held and at least two items in hand, a use takes two at once: 3 go down
            // to 1, the totals double and the message reads ×2.
            p.setShiftKeyDown(true);
            click(h);
            h.tick(60);
            assertEquals(1, p.getMainHandItem().getCount(), id);
            assertEquals(List.of(totals[i][0], totals[i][1]), pools(p).subList(2, 4), id);
            assertTrue(last(p).contains("×2"), id);
            click(h); // a single one left: no doubling
            h.tick(60);
            assertTrue(p.getMainHandItem().isEmpty(), id);
            assertTrue(last(p).contains("×1"), id);
        }
    }
}
