/*
 * Rewards or penalises an activated player, as judged by WorldWalkerData, for breaking certain
 * blocks on the server. Glowstone drops one or two sparks. Each of the four skint block tiers adds
 * points to pool 0 and drops sparks that scale with the tier. Each of the four skintonit tiers
 * removes points from pools 0 and 1 and drops anti-spark items. stageOf maps a block to its tier,
 * and that tier indexes the four parallel range arrays.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.mcreator.worldwalkers.init.WorldwalkersModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "worldwalkers")
public class BlockBreakLootHandler {

    /**
     * Inclusive ranges for each tier. D_* bound the points added or removed, and C_* bound the
     * number of sparks dropped from a skint block.
     */
    private static final int[] D_MIN = {2,  4,  6, 10};
    private static final int[] D_MAX = {5,  8, 12, 16};
    private static final int[] C_MIN = {2,  3,  4,  6};
    private static final int[] C_MAX = {3,  4,  6,  8};

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!WorldWalkerData.isActivated(player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        Block block = event.getLevel().getBlockState(event.getPos()).getBlock();

        // Glowstone gives 1 or 2 sparks worth 1 or 2 each and no points, and the return skips the
        // tier checks.
        if (block == Blocks.GLOWSTONE) {
            int sparks = 1 + player.getRandom().nextInt(2);
            Vec3 center = Vec3.atCenterOf(event.getPos());
            for (int i = 0; i < sparks; i++) {
                DeathAndMagicDropHandler.spawnSpark(level, center,
                        1 + player.getRandom().nextInt(2), 0, "", false);
            }
            return;
        }

        // Skint tiers are checked before skintonit tiers. stageOf yields -1 when the block is none
        // of the four tiers.
        int stage = stageOf(block, true);
        if (stage >= 0) {
            // Example for tier 2: direct is 6 plus nextInt(7), so 6 to 12 points go into pool 0,
            // and cnt is 4 to 6. Each spark is worth 1 or 2 plus tier/2, which here gives 2 or 3.
            int direct = D_MIN[stage] + player.getRandom().nextInt(D_MAX[stage] - D_MIN[stage] + 1);
            WorldWalkerData.addPoints(player, 0, direct, player.getRandom());
            int cnt = C_MIN[stage] + player.getRandom().nextInt(C_MAX[stage] - C_MIN[stage] + 1);
            Vec3 center = Vec3.atCenterOf(event.getPos());
            for (int i = 0; i < cnt; i++) {
                int v = 1 + player.getRandom().nextInt(2) + stage / 2;
                // Unlike the glowstone and annihilation sparks, this call passes the breaker's
                // UUID.
                DeathAndMagicDropHandler.spawnSpark(level, center, v, 0, player.getUUID().toString(), false);
            }
            // Passing true shows the message on the action bar instead of in chat.
            player.displayClientMessage(
                Component.literal("§d✧ +" + direct + " ✦ Искра и " + cnt + " осколков из блока скинта!"), true);
            return;
        }

        int antiStage = stageOf(block, false);
        if (antiStage >= 0) {
            int direct = D_MIN[antiStage] + player.getRandom().nextInt(D_MAX[antiStage] - D_MIN[antiStage] + 1);
            // Pool 0 loses the rolled amount and pool 1 loses half of it, rounded down by integer
            // division, so a roll of 7 removes 7 and 3.
            WorldWalkerData.subtractPoints(player, 0, direct);
            WorldWalkerData.subtractPoints(player, 1, direct / 2);
            
            int sparks = 1 + player.getRandom().nextInt(2);
            Vec3 center = Vec3.atCenterOf(event.getPos());
            for (int i = 0; i < sparks; i++) {
                // Drops one or two anti-spark items 0.3 above the block centre, and they cannot be
                // picked up for 10 ticks.
                ItemEntity ent = new ItemEntity(level, center.x, center.y + 0.3, center.z,
                        new ItemStack(WorldwalkersModItems.ANTI_SPARK.get(), 1));
                ent.setPickUpDelay(10);
                level.addFreshEntity(ent);
            }
            
            player.displayClientMessage(
                Component.literal("§c✧ Блок скинтонита забрал −" + direct + " ✦ Искры и оставил анти-спарки!"), true);
        }
    }

    /**
     * Returns the first tier from 0 to 3 whose registered block matches, taken from the skint set
     * or the skintonit set by the flag, or -1 if none matches.
     */
    private static int stageOf(Block block, boolean skint) {
        for (int i = 0; i < 4; i++)
            if (block == (skint ? WalkerItems.skintBlock(i) : WalkerItems.skintonitBlock(i))) return i;
        return -1;
    }
}
