/*
 * Static helpers for skint and skintonit blocks, each of which comes in four stages with indices 0
 * to 3 looked up through WalkerItems. burstStrong emits spark particles. tryColumnSkint finds the
 * first solid surface below a point and either places a new block on it or grows one already
 * there, using familyStage to read a placed block's stage and growAt to advance it. countTouched
 * counts the stage blocks in the cells a player's hitbox overlaps.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Общая логика Скинта / Скинтонита: частицы Искры, размещение и рост
 * микро-скинтов, подсчёт блоков, которых касается игрок.
 */
public final class SkintLogic {

    private SkintLogic() {
    }

    private static final DustParticleOptions SPARK_CORE = new DustParticleOptions(0xFFFFD700, 1.6f);
    private static final DustParticleOptions SPARK_GLOW = new DustParticleOptions(0xFFFFFFAA, 2.2f);

    /**
     * Спавн "сильных" взрывов частиц Искры — вспышка при взрыве Скинта.
     */
    public static void burstStrong(ServerLevel level, Vec3 center, RandomSource rng) {
        // The burst emits 12 to 17 core particles.
        int n = 12 + rng.nextInt(6);
        for (int i = 0; i < n; i++) {
            double ang = rng.nextDouble() * Math.PI * 2.0;
            double horiz = 0.25 + rng.nextDouble() * 0.45;
            double vx = Math.cos(ang) * horiz;
            double vz = Math.sin(ang) * horiz;
            // vy spans -0.075 to 0.175, so the burst leans upward.
            double vy = (rng.nextDouble() - 0.3) * 0.25;
            level.sendParticles(SPARK_CORE, false, true,
                    center.x, center.y, center.z, 1, vx, vy, vz, 0.03);
            // Each core particle has a 60% chance of a paired glow particle with scaled values.
            if (rng.nextFloat() < 0.6f) {
                level.sendParticles(SPARK_GLOW, false, true,
                        center.x, center.y, center.z, 1, vx * 0.8, vy + 0.05, vz * 0.8, 0.02);
            }
        }
    }

    /**
     * Размещение Скинта/Скинтонита на первом подходящем блоке под точкой взрыва.
     * Поиск вертикально вниз, до 24 блоков под точкой.
     */
    public static void tryColumnSkint(ServerLevel level, Vec3 point, RandomSource rng, boolean skintonitMode) {
        BlockPos start = BlockPos.containing(point.x, point.y, point.z);
        // Checks 25 cells in all, from the point's own cell down to 24 below.
        for (int dy = 0; dy >= -24; dy--) {
            BlockPos c = start.offset(0, dy, 0);
            BlockState st = level.getBlockState(c);
            // Air, any cell holding fluid, and non-solid states are skipped, and the scan
            // continues downward past them.
            if (st.isAir())
                continue;
            if (!st.getFluidState().isEmpty())
                continue;
            if (!st.isSolid())
                continue;
            // Только блоки с непустой формой коллизии
            if (!st.getCollisionShape(level, c).isEmpty()) {
                // Поверх этого блока: растём существующие микро-скинты, или ставим нового
                BlockPos above = c.above();
                // If the cell above the surface already holds any stage of either family, the only
                // action is a 30% chance to grow it. The scan then ends, so a new block is never
                // placed on top of an existing one.
                int existing = familyStage(level, above);
                if (existing >= 0) {
                    // Шанс 30% вырастить существующий микро-скинт — медленный рост
                    if (rng.nextFloat() < 0.30f)
                        growAt(level, above, existing, rng);
                    return;
                }
                BlockState up = level.getBlockState(above);
                // If the block above is neither air nor replaceable, nothing is placed and the
                // scan stops here.
                if (up.isAir() || up.canBeReplaced()) {
                    // New blocks start at stage 0, or at stage 1 with a 25% chance.
                    int stage = (rng.nextFloat() < 0.25f) ? 1 : 0; // иногда сразу стадия 1
                    Block b = skintonitMode ? WalkerItems.skintonitBlock(stage)
                            : WalkerItems.skintBlock(stage);
                    // If the stage lookup gives null or an air block, nothing is placed, but the
                    // scan still ends.
                    if (b != null && !b.defaultBlockState().isAir()) {
                        level.setBlockAndUpdate(above, b.defaultBlockState());
                        level.playSound(null, above,
                                net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_PLACE,
                                net.minecraft.sounds.SoundSource.BLOCKS, 0.5f, 1.1f);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Returns the first stage index 0 to 3 whose skint or skintonit block matches the block at
     * pos, or -1 when neither family matches.
     */
    private static int familyStage(ServerLevel level, BlockPos pos) {
        Block b = level.getBlockState(pos).getBlock();
        for (int i = 0; i < 4; i++) {
            if (b == WalkerItems.skintBlock(i) || b == WalkerItems.skintonitBlock(i))
                return i;
        }
        return -1;
    }

    private static void growAt(ServerLevel level, BlockPos pos, int stage, RandomSource rng) {
        Block cur = level.getBlockState(pos).getBlock();
        boolean skintonit = false;
        // Decides which family to grow in, so a skintonit block stays skintonit.
        for (int i = 0; i < 4; i++) {
            if (cur == WalkerItems.skintonitBlock(i)) {
                skintonit = true;
            }
        }
        // Advances one stage, or two with a 5% chance, capped at 3. For example, stage 2 with the
        // jump gives min(3, 4) = 3. A block already at stage 3 is set to stage 3 again.
        int next = Math.min(3, stage + (rng.nextFloat() < 0.05f ? 2 : 1));
        Block nb = skintonit ? WalkerItems.skintonitBlock(next) : WalkerItems.skintBlock(next);
        // A null block for the next stage leaves the block unchanged.
        if (nb != null)
            level.setBlockAndUpdate(pos, nb.defaultBlockState());
    }

    /**
     * Подсчёт числа блоков Скинтонита, которые пересекаются с хитбоксом игрока.
     */
    public static int countTouchedSkintonit(ServerPlayer sp) {
        return countTouched(sp, true);
    }

    /** Аналог для Скинта. */
    public static int countTouchedSkint(ServerPlayer sp) {
        return countTouched(sp, false);
    }

    /**
     * Expanding the hitbox by 0.001 before flooring makes blocks flush against a face count as
     * touched. A box with minX exactly 10.0 floors to 9, so the block at x = 9 is included. Every
     * cell in the range is tested by block type only, not by the block's shape.
     */
    private static int countTouched(ServerPlayer sp, boolean skintonit) {
        ServerLevel level = sp.level();
        AABB bb = sp.getBoundingBox();
        int x0 = Mth.floor(bb.minX - 1e-3);
        int x1 = Mth.floor(bb.maxX + 1e-3);
        int y0 = Mth.floor(bb.minY - 1e-3);
        int y1 = Mth.floor(bb.maxY + 1e-3);
        int z0 = Mth.floor(bb.minZ - 1e-3);
        int z1 = Mth.floor(bb.maxZ + 1e-3);
        int count = 0;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    // Each cell is compared with the four stage blocks of the requested family.
                    Block b = level.getBlockState(new BlockPos(x, y, z)).getBlock();
                    for (int i = 0; i < 4; i++) {
                        Block target = skintonit ? WalkerItems.skintonitBlock(i) : WalkerItems.skintBlock(i);
                        if (b == target) {
                            count++;
                            break; // один блок = один count
                        }
                    }
                }
            }
        }
        return count;
    }
}
