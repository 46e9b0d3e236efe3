package net.mcreator.worldwalkers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Throwing and charging a spark: the right click, the right mouse button held on the client, server ticks. */
class SparkThrowTest {
    private static void mouse(WalkerHost h, int action) {
        // Window handle 0 and no modifier bits.
        h.mc.mouseHandler.onPress(0, GLFW.GLFW_MOUSE_BUTTON_RIGHT, action, 0);
    }

    private static void click(WalkerHost h) {
        mouse(h, GLFW.GLFW_PRESS);
        mouse(h, GLFW.GLFW_RELEASE);
    }

    /** Activated, Spark granted (40: level 0, 160: level 3), twenty sparks in hand (over the regrowth limit), every roll failing. */
    private static WalkerHost thrower(int spark, float pitch) {
        WalkerHost h = new WalkerHost().activate();
        ServerPlayer p = h.player;
        WorldWalkerData.grantPoints(p, 0, spark);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WalkerItems.spark(), 20));
        p.setXRot(pitch);
        h.level.random = WalkerHost.rolls(0.99f);
        p.random = WalkerHost.rolls(0.99f);
        return h;
    }

    private static int pts(ServerPlayer p) {
        return WorldWalkerData.getSparkPoints(p);
    }

    private static int sparks(ServerPlayer p) {
        return p.getInventory().countItem(WalkerItems.spark());
    }

    private static long cd(ServerPlayer p) {
        // Absolute game time at which the next throw is allowed; 0 means no cooldown has been set
        // yet.
        return WorldWalkerData.getPLong(p, "ww_spark_cd");
    }

    /** Reverto slot 0, the newest location. */
    private static String loc0(ServerPlayer p) {
        return WorldWalkerData.getPInt(p, "ww_loc_0_x") + "," + WorldWalkerData.getPInt(p, "ww_loc_0_y") + "," + WorldWalkerData.getPInt(p, "ww_loc_0_z");
    }

    private static Block block(WalkerHost h, int x, int y, int z) {
        return h.level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    @Test
    void aThrowBelowLevel3PaysAndTeleportsOntoTheFloorItHits() {
        // At pitch 20 and level 0 the throw lands on block (0, 0, 4) within 20 ticks, and the
        // landing becomes Reverto slot 0.
        WalkerHost h = thrower(40, 20);
        ServerPlayer p = h.player;
        click(h);
        assertEquals(30, pts(p)); // scaledCost(10, 0)
        // A 60-tick cooldown is set and one spark is used.
        assertEquals(h.level.getGameTime() + 60, cd(p));
        assertEquals(19, sparks(p));
        h.tick(20);
        assertEquals(new BlockPos(0, 0, 4), p.blockPosition());
        assertEquals("0,0,4", loc0(p));
        assertTrue(WorldWalkerData.getPLong(p, "ww_loc_0_t") > 0);
    }

    @Test
    void holdingTheButtonFromLevel3ChargesAndThrowsFarther() {
        // Granting 160 gives level 3, where holding the button charges the throw.
        WalkerHost h = thrower(160, 10);
        ServerPlayer p = h.player;
        mouse(h, GLFW.GLFW_RELEASE); // the client keeps the button in static state: start from released
        h.tick(20); // the once-a-second sync brings level 3 to the client
        mouse(h, GLFW.GLFW_PRESS);
        assertEquals(41, pts(p)); // scaledCost(10, 3), paid on the click
        assertEquals(0, cd(p)); // charging: nothing thrown yet
        h.tick(1);
        mouse(h, GLFW.GLFW_RELEASE);
        h.tick(30);
        assertEquals(new BlockPos(0, 0, 7), p.blockPosition()); // held one tick: as good as uncharged

        p.teleportTo(0.5, 0, 0.5);
        h.tick(44); // level 3 cooldown
        mouse(h, GLFW.GLFW_PRESS);
        h.level.particles.clear();
        h.tick(30);
        int paid = pts(p);
        mouse(h, GLFW.GLFW_PRESS); // the game repeats the click while the button is held: not paid again nor restarted
        assertEquals(paid, pts(p));
        h.tick(30);
        long hitMarks = h.level.particles.stream().filter(s -> s.options() instanceof DustParticleOptions d && d.color() == 0xFFFF2222).count();
        assertEquals(30, hitMarks); // a preview every other tick
        assertTrue(h.mc.renderGui().strings.stream().anyMatch(s -> s.text().equals("§bЗаряд спарка: §f+15% §7дальности")));
        mouse(h, GLFW.GLFW_RELEASE);
        h.tick(1);
        // The cooldown is set on release: 44 ticks at level 3.
        assertEquals(h.level.getGameTime() + 44, cd(p));
        h.tick(30);
        assertEquals(new BlockPos(0, 0, 8), p.blockPosition()); // full charge: range × (1 + 0.15)
        assertEquals("0,0,8", loc0(p));
        // Two throws from twenty sparks.
        assertEquals(18, sparks(p));
    }

    @Test
    void aOnePercentRollPutsMicroSkintUnderTheThrowOrGrowsOne() {
        WalkerHost h = thrower(40, 0);
        ServerPlayer p = h.player;
        p.getInventory().add(new ItemStack(WalkerItems.skintonit()));
        h.level.random = WalkerHost.rolls(0);
        click(h); // launched from (0.5, 1.53, 1.1): the floor under it gets a stage 1 skintonit
        h.level.random = WalkerHost.rolls(0.99f);
        assertEquals(WalkerItems.skintonitBlock(1), block(h, 0, 0, 1));

        h.tick(60);
        p.teleportTo(0.5, 0, 0.5);
        h.level.setBlockAndUpdate(new BlockPos(0, 0, 2), WalkerItems.skintBlock(0).defaultBlockState());
        click(h); // no roll at launch; one tick later the flight passes over the skint lying on the floor
        h.level.random = WalkerHost.rolls(0);
        h.tick(1);
        h.level.random = WalkerHost.rolls(0.99f);
        assertEquals(WalkerItems.skintBlock(2), block(h, 0, 0, 2)); // grown in place, skipping a stage, in its own family
        assertEquals(Blocks.AIR, block(h, 0, 1, 2));

        h.tick(60); // a sugar cane on the floor ends the scan there: nothing goes into the cave below
        p.teleportTo(0.5, 0, 4.5);
        WorldWalkerData.setPInt(p, "ww_spark_pts", 40); // the skintonit drained the pool
        h.level.setBlockAndUpdate(new BlockPos(0, 0, 5), Blocks.SUGAR_CANE.defaultBlockState());
        h.level.setBlockAndUpdate(new BlockPos(0, -3, 5), Blocks.STONE.defaultBlockState());
        h.level.random = WalkerHost.rolls(0);
        click(h);
        h.level.random = WalkerHost.rolls(0.99f);
        assertEquals(Blocks.AIR, block(h, 0, -2, 5));
    }

    @Test
    void refusalsSpendNothingAndTheCooldownIsSilent() {
        // Three refusals in order: not activated, 9 Spark short of 10, no mask on the head; none
        // of them spends points or sparks or sets a cooldown.
        WalkerHost h = new WalkerHost();
        ServerPlayer p = h.player;
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WalkerItems.spark(), 9));
        click(h);
        h.activate();
        WorldWalkerData.grantPoints(p, 0, 9);
        click(h);
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        click(h);
        assertEquals(List.of("§cСпарк мёртв — надень Маску Междумирца.", "§cМало Искры: нужно 10 очков.",
                "§cСпарк нельзя использовать без маски Междумирца!"), WalkerHost.messages(p, true));
        assertEquals(9, pts(p));
        assertEquals(9, sparks(p));
        assertEquals(0, cd(p));

        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(WalkerItems.helmet()));
        // 9 + 11 = 20, and one throw takes 10.
        WorldWalkerData.grantPoints(p, 0, 11);
        click(h);
        long cd = cd(p);
        // The second click falls inside the cooldown, so there is no charge and no fourth message.
        click(h);
        assertEquals(10, pts(p));
        assertEquals(cd, cd(p));
        assertEquals(3, WalkerHost.messages(p, true).size());
    }

    @Test
    void theSafeSpotSearchAndTheReturnedSpark() {
        WalkerHost h = thrower(50, 0);
        ServerPlayer p = h.player;
        // hits a block at head height: the cell before it has no ground, the first ring cell with ground wins
        h.level.setBlockAndUpdate(new BlockPos(0, 1, 4), Blocks.STONE.defaultBlockState());
        click(h);
        h.tick(5);
        assertEquals(new BlockPos(-1, 0, 2), p.blockPosition());
        assertEquals("-1,0,2", loc0(p));

        // in mid-air, far above the floor: the spark lands where it is after 200 ticks, with nowhere safe
        h.tick(60);
        p.teleportTo(0.5, 100, 0.5);
        click(h);
        // Twenty sparks minus the two thrown.
        assertEquals(18, sparks(p));
        h.tick(201);
        assertEquals(19, sparks(p));
        assertEquals(new BlockPos(0, 100, 0), p.blockPosition());
        assertEquals("0,100,0", loc0(p));
        assertEquals(List.of("§eСпарк не нашёл точки и вернулся в инвентарь."), WalkerHost.messages(p, true));

        // a kept spark is not handed back; a roll under 3% (level 0) brings skintonite
        p.random = WalkerHost.rolls(0);
        h.level.random = WalkerHost.rolls(0.02f);
        click(h);
        h.tick(201);
        assertEquals(19, sparks(p));
        assertEquals(1, WorldWalkerData.skintoniteCount(p));
        assertEquals("§5✧ Спарк притащил СКИНТОНИТ!", WalkerHost.messages(p, true).get(1));
    }
}
