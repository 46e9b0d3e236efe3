/*
 * Intercepts damage to server players and, when a hit would be fatal, may cancel it by zeroing the
 * damage and moving the player to a nearby standing spot. The save is reached only past a fixed
 * chain of guards: server player, activated in WorldWalkerData, WalkerItems.helmet() in the head
 * slot, positive damage, a fatal amount, and a random roll under the level-based chance. After a
 * save, findSafeSpot picks the destination, burst draws sparks at both ends, and skintAt may grow,
 * break or place skint blocks under both points. The result is then stored as the last ability
 * time and pushed into RevertoHandler's location history.
 */
package net.mcreator.worldwalkers.event;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * MASK SAVE: на фатальном уроне с шансом спасает — телепорт в безопасную точку в 3–15 б,
 * работа кожи, небольшой взрыв частиц, с шансом выдаёт Скинтонит. Активируется только Маской.
 */
@EventBusSubscriber(modid = "worldwalkers")
public class MaskDeathHandler {

    /**
     * Both dust options are used only by burst: each spark emits one core particle, and about half
     * of the sparks also emit a glow particle with offsets scaled by 0.8.
     */
    private static final DustParticleOptions SPARK_CORE = new DustParticleOptions(0xFFFFD700, 1.8f);
    private static final DustParticleOptions SPARK_GLOW = new DustParticleOptions(0xFFFFFFAA, 2.2f);

    /**
     * Fires for every living entity; each guard returns early, so a non-fatal hit or a failed roll
     * passes through with its damage unchanged.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only server-side players are handled.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel sl = sp.level();
        if (!WorldWalkerData.isActivated(sp)) return;
        if (sp.getItemBySlot(EquipmentSlot.HEAD).getItem() != WalkerItems.helmet()) return;

        float dmg = event.getAmount();
        // Zero or negative damage can never be fatal. The fatal check that follows treats a hit as
        // fatal when health plus absorption minus damage is 0 or less.
        if (dmg <= 0) return;
        // фатальный: от текущих HP (с поглощением) всё снимет до <=0
        if (sp.getHealth() + sp.getAbsorptionAmount() - dmg > 0) return;

        int lvl = WorldWalkerData.getSparkLevel(sp);
        float chance = WorldWalkerData.resurrectionChance(lvl);
        // nextFloat lies in [0, 1), so a chance of 0.25 saves roughly one fatal hit in four; a
        // chance of 0 or less never saves and 1 or more always does.
        if (sl.random.nextFloat() >= chance) return;

        // ── воскрешение ──
        event.setAmount(0.0f);
        // The danger point is the attacking entity's block position; when the source has no
        // entity, it falls back to the player's own position, so the chosen spot is then simply
        // far from where the player stood.
        BlockPos origin = sp.blockPosition();
        BlockPos danger = event.getSource().getEntity() != null ? event.getSource().getEntity().blockPosition() : origin;
        BlockPos target = findSafeSpot(sl, origin, danger, sl.random);

        // The target is already the free block above a solid floor, and adding 0.5 to X and Z puts
        // the player at that block's horizontal centre.
        sp.teleportTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
        // Health is set to 1 after the damage was zeroed; amplifier 1 means level II, so the
        // player gets Regeneration II for 100 ticks (5 s) and Absorption II for 40 ticks (2 s).
        sp.setHealth(1.0f);
        sp.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1, false, false, true));
        sp.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 40, 1, false, false, true));

        // маленький взрыв частиц в обоих точках + спавн кожи
        burst(sl, origin.above(), sl.random);
        burst(sl, target, sl.random);
        // origin.below() is the block the player stood on, and target.below() is the solid floor
        // found by findSafeSpot; when no spot was found, target equals origin and the same block
        // gets two rolls.
        skintAt(sl, origin.below(), sl.random);
        skintAt(sl, target.below(), sl.random);

        // Скинтонит с шансом по уровню
        if (sl.random.nextFloat() < WorldWalkerData.skintoniteChance(lvl)) {
            WalkerItems.giveSkintonite(sp, sl);
            sp.displayClientMessage(Component.literal("§5✧ Где-то в инвентаре завёлся СКИНТОНИТ…"), false);
        }

        sl.playSound(null, origin, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 0.8f);
        sl.playSound(null, target, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.2f);
        sp.displayClientMessage(Component.literal("§6✦ §eМаска спасла тебя от смерти! §6✦"), true);
        // The location is recorded after the teleport, so Reverto slot 0 receives the landing
        // spot, not the place of the fatal hit.
        WorldWalkerData.setPLong(sp, "ww_last_ability", sl.getGameTime());
        RevertoHandler.recordLocation(sp);
    }

    /** Ищет безопасную точку в радиусе 3–15 от origin, отдаляясь от danger. */
    private static BlockPos findSafeSpot(ServerLevel level, BlockPos origin, BlockPos danger, RandomSource rng) {
        // Scans horizontal offsets in a 31 by 31 square, keeping those 3 to 15 blocks away, with
        // 21 vertical offsets each. For example, dx=3, dz=4 gives d=5 and is kept, while dx=1,
        // dz=2 gives d≈2.24 and is skipped.
        List<BlockPos> cand = new ArrayList<>();
        int minY = level.getMinY();
        int maxY = minY + level.getHeight() - 1;
        for (int dx = -15; dx <= 15; dx++)
            for (int dz = -15; dz <= 15; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d < 3 || d > 15) continue;
                for (int dy = -10; dy <= 10; dy++) {
                    BlockPos c = origin.offset(dx, dy, dz);
                    // Keeps c at least one block above the world bottom and at least three below
                    // the top, so c.above(2) stays inside the build height.
                    if (c.getY() < minY + 1 || c.getY() > maxY - 3) continue;
                    BlockState under = level.getBlockState(c);
                    BlockState a1 = level.getBlockState(c.above());
                    BlockState a2 = level.getBlockState(c.above(2));
                    // A candidate needs a solid, fluid-free floor with two air or replaceable
                    // blocks above it; the stored position is the first free block, where the feet
                    // go.
                    if (under.isSolid() && under.getFluidState().isEmpty()
                            && (a1.isAir() || a1.canBeReplaced()) && (a2.isAir() || a2.canBeReplaced())) {
                        cand.add(c.above());
                    }
                }
            }
        // With no candidate, the player is teleported onto their own block.
        if (cand.isEmpty()) return origin;
        // Sorts by squared distance from danger, farthest first, then picks uniformly among the
        // first five (or all of them if there are fewer), so the destination is one of the
        // farthest spots with some variety.
        cand.sort((a, b) -> Double.compare(b.distSqr(danger), a.distSqr(danger)));
        return cand.get(rng.nextInt(Math.min(cand.size(), 5)));
    }

    /** Маленький сферический взрыв частиц. */
    private static void burst(ServerLevel level, BlockPos center, RandomSource rng) {
        double cx = center.getX() + 0.5, cy = center.getY() + 0.5, cz = center.getZ() + 0.5;
        // Emits 10 to 15 sparks from the block centre, each aimed by random angles on a sphere (th
        // around the vertical, ph from it). The magnitude r ranges from 0.4 (2×0.2) up to just
        // under 3.0 (3×1), scaled by 0.3 horizontally and 0.25 vertically, with 0.1 added upward.
        int n = 10 + rng.nextInt(6);
        for (int i = 0; i < n; i++) {
            double th = rng.nextDouble() * Math.PI * 2;
            double ph = rng.nextDouble() * Math.PI;
            double r = (2.0f + rng.nextFloat()) * (0.2 + 0.8 * rng.nextDouble());
            double vx = r * Math.sin(ph) * Math.cos(th) * 0.3;
            double vy = r * Math.cos(ph) * 0.25 + 0.1;
            double vz = r * Math.sin(ph) * Math.sin(th) * 0.3;
            // The computed vx, vy, vz go into the per-axis offset arguments of sendParticles, with
            // a count of 1.
            level.sendParticles(SPARK_CORE, false, true, cx, cy, cz, 1, vx, vy, vz, 0.02);
            if (rng.nextFloat() < 0.5f)
                level.sendParticles(SPARK_GLOW, false, true, cx, cy, cz, 1, vx * 0.8, vy * 0.8, vz * 0.8, 0.01);
        }
    }

    /**
     * Работа кожи. Если на pos стоит блок кожи:
     *  — стадии 0/1/2: с шансом растёт на 1 или 2 стадии;
     *  — стадия 3: разрушается и дропает 2–3 Кожи.
     * Если кожи нет:
     *  — с шансом спавнит Стадию 0 (3%) или Стадию 1 (10%).
     */
    private static void skintAt(ServerLevel level, BlockPos pos, RandomSource rng) {
        BlockState cur = level.getBlockState(pos);
        // Maps the block to its stage 0–3 by comparing it against each skintBlock(i); -1 means no
        // skint block is present.
        int stage = -1;
        for (int i = 0; i < 4; i++)
            if (cur.getBlock() == WalkerItems.skintBlock(i)) {
                stage = i;
            }

        if (stage >= 0) {
            if (stage >= 3) {
                // Стадия 3 → разрушение
                level.destroyBlock(pos, false);
                // Drops 2 or 3 items as separate ItemEntity objects at the block centre;
                // destroyBlock is called with drop false, so only these items come out.
                int drops = 2 + rng.nextInt(2);
                for (int i = 0; i < drops; i++)
                    level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                            new ItemStack(WalkerItems.skint())));
            } else {
                // Стадии 0/1/2 → growth по %: 0.3% +2 стадии | 0.3–30% +1 стадию | 30–100% ничего
                float roll = rng.nextFloat();
                // Example: a roll of 0.002 gives +2, a roll of 0.15 gives +1, and a roll of 0.5
                // gives nothing; stage 2 plus 2 is capped at 3 by the min.
                int grow = roll < 0.003f ? 2 : roll < 0.3f ? 1 : 0;
                if (grow > 0) {
                    int nextStage = Math.min(3, stage + grow);
                    Block nb = WalkerItems.skintBlock(nextStage);
                    // If skintBlock returns null, the block stays as it was.
                    if (nb != null) level.setBlockAndUpdate(pos, nb.defaultBlockState());
                }
            }
        } else {
            // Стадии нет — может спавниться кожа:
            // 3% → Стадия 0, ещё 10% → Стадия 1
            float roll = rng.nextFloat();
            int targetStage = -1;
            // The thresholds are cumulative: a roll below 0.03 places stage 0, a roll from 0.03 up
            // to 0.13 places stage 1, and anything else does nothing. The placement replaces
            // whatever block is at pos.
            if (roll < 0.03f) targetStage = 0;
            else if (roll < 0.13f) targetStage = 1;
            if (targetStage >= 0) {
                Block nb = WalkerItems.skintBlock(targetStage);
                if (nb != null) level.setBlockAndUpdate(pos, nb.defaultBlockState());
            }
        }
    }
}
