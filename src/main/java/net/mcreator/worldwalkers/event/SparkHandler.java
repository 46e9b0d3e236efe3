/*
 * Runs a throwable teleport item on the server: a right click either launches a flight at once or,
 * from spark level 3, starts a charge that later player ticks grow and that is launched when a
 * release request for that player is seen. Each launch sets the cooldown, may use up the held
 * item, and adds a Flight to a static list that every server tick moves one step with gravity and
 * drag. A flight ends when it hits a block, reaches MAX_TICKS or loses its owner; in the first two
 * cases impact tries to teleport the owner to a standable spot near the end point, refunds the
 * item if it was used up and no spot is found, and rolls extra rewards. Charge state and cooldowns
 * live in per-player values in WorldWalkerData, keyed by string.
 */
package net.mcreator.worldwalkers.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "worldwalkers")
public class SparkHandler {

    /**
     * Four dust kinds: the first two draw the in-flight trail, and the last two are the aiming
     * preview shown only to the charging player, as dots along the path and a cluster at the
     * landing block.
     */
    private static final DustParticleOptions TRAIL_CORE   = new DustParticleOptions(0xFFFFD700, 1.2F); // золото
    private static final DustParticleOptions TRAIL_GLOW   = new DustParticleOptions(0xFFFFFFCC, 1.8F);
    private static final DustParticleOptions PREVIEW_DOT  = new DustParticleOptions(0xFF66CCFF, 0.9F);
    private static final DustParticleOptions PREVIEW_HIT  = new DustParticleOptions(0xFFFF2222, 1.3F);

    /**
     * Shared by flight and preview: initial speed in blocks per tick before the charge multiplier,
     * downward pull added to velocity each step, and the step limit after which a flight lands
     * where it is.
     */
    private static final float SPEED     = 1.5F;
    private static final float GRAVITY   = 0.04F;
    private static final int   MAX_TICKS = 200;

    /**
     * Charge ceiling in ticks of plain holding; charge divided by this is the fraction of the
     * level's range bonus applied, so a full charge gives 1 + sparkRangeBonus(lvl).
     */
    public static final int CHARGE_MAX     = 60;
    private static final int TRAIL_DELAY_TICKS = 12; // с этого тика начинает гореть хвост

    /**
     * Flights of all players in all levels; launch appends and onServerTick removes entries as
     * they end.
     */
    private static final List<Flight> FLIGHTS = new ArrayList<>();
    private static class Flight {
        /**
         * pos and vel are advanced in place each server tick and ticks counts completed steps;
         * consumed records whether launch shrank the stack, so impact refunds the item only then;
         * skMode is passed on to the column roll.
         */
        final UUID owner; final ServerLevel level; Vec3 pos, vel;
        final boolean skMode; final boolean consumed; int ticks;
        Flight(UUID o, ServerLevel l, Vec3 p, Vec3 v, boolean sk, boolean con) {
            owner=o; level=l; pos=p; vel=v; skMode=sk; consumed=con; ticks=0;
        }
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        // The item test runs before the side test, so on the client the event returns here
        // uncancelled.
        if (event.getItemStack().getItem() != WalkerItems.spark()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel sl = sp.level();
        // Cancelled before any refusal below, so the vanilla use of the item does not run even
        // when the throw is refused for a missing mask, cooldown or points.
        event.setCanceled(true);
        if (!WorldWalkerData.isActivated(sp)) { sp.displayClientMessage(Component.literal("§cСпарк мёртв — надень Маску Междумирца."), true); return; }
        if (sp.getItemBySlot(EquipmentSlot.HEAD).getItem() != WalkerItems.helmet()) { sp.displayClientMessage(Component.literal("§cСпарк нельзя использовать без маски Междумирца!"), true); return; }

        long now = sl.getGameTime();
        // Silent refusal while ww_spark_cd, the game time stored by launch, is still ahead.
        if (now < WorldWalkerData.getPLong(sp, "ww_spark_cd")) return;
        // Already charging: the click the game repeats while the button is held is not paid again.
        if (WorldWalkerData.getPInt(sp, "ww_spark_charging") == 1) return;

        int lvl = WorldWalkerData.getSparkLevel(sp);
        // Base cost 10, adjusted by spark level through scaledCost.
        int throwCost = WorldWalkerData.scaledCost(10, lvl);
        // Points are spent here, before the cooldown is set. At level 3 and up, the cooldown is
        // only set later by launch on release.
        if (!WorldWalkerData.consumePoints(sp, 0, throwCost)) {
            sp.displayClientMessage(Component.literal("§cМало Искры: нужно " + throwCost + " очков."), true);
            return;
        }

        // From level 3 the throw is charged: this only marks the player as charging with zero
        // charge, and onPlayerTick grows it and launches on release. Below level 3 it flies at
        // once with multiplier 1.
        if (lvl >= 3) {
            WorldWalkerData.setPInt(sp, "ww_spark_charging", 1);
            WorldWalkerData.setPFloat(sp, "ww_spark_charge", 0F);
            sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.4F, 1.8F);
        } else {
            launch(sp, sl, 1.0F, event.getItemStack());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel sl = sp.level();
        // Each tick while charging, the charge grows by 1, or 0.5 while sneaking, up to
        // CHARGE_MAX, so a full charge takes 60 ticks standing or 120 sneaking. If neither hand
        // holds the spark, charging is dropped and the points paid on the click are not returned.
        if (WorldWalkerData.getPInt(sp, "ww_spark_charging") == 1) {
            ItemStack hand = findSpark(sp);
            if (hand == null) { WorldWalkerData.setPInt(sp, "ww_spark_charging", 0); WorldWalkerData.setPFloat(sp, "ww_spark_charge", 0F); }
            else {
                float ch = WorldWalkerData.getPFloat(sp, "ww_spark_charge") + (sp.isShiftKeyDown() ? 0.5F : 1.0F);
                if (ch > CHARGE_MAX) ch = CHARGE_MAX;
                WorldWalkerData.setPFloat(sp, "ww_spark_charge", ch);
                // The preview is redrawn on even game ticks only.
                if (sl.getGameTime() % 2 == 0) sendPreview(sp, sl, ch);
            }
        }
        // remove runs every tick before the charging test, so a release request that arrives while
        // not charging is discarded rather than kept for a later charge.
        if (WorldWalkerData.REQ_SPARK_RELEASE.remove(sp.getUUID()) && WorldWalkerData.getPInt(sp, "ww_spark_charging") == 1) {
            float ch = WorldWalkerData.getPFloat(sp, "ww_spark_charge");
            WorldWalkerData.setPInt(sp, "ww_spark_charging", 0);
            WorldWalkerData.setPFloat(sp, "ww_spark_charge", 0F);
            int lvl = WorldWalkerData.getSparkLevel(sp);
            // Example: after 30 ticks standing ch is 30, so mult is 1 + bonus*0.5; if the spark
            // has left both hands by now, nothing is launched and no cooldown is set.
            float mult = 1.0F + WorldWalkerData.sparkRangeBonus(lvl) * (ch / CHARGE_MAX);
            ItemStack hand = findSpark(sp);
            if (hand != null) launch(sp, sl, mult, hand);
        }
    }

    /**
     * The main hand wins when both hands hold a spark; null means neither does.
     */
    private static ItemStack findSpark(ServerPlayer sp) {
        if (sp.getMainHandItem().getItem()   == WalkerItems.spark()) return sp.getMainHandItem();
        if (sp.getOffhandItem().getItem() == WalkerItems.spark()) return sp.getOffhandItem();
        return null;
    }

    /**
     * Steps the flight constants for up to MAX_TICKS steps from the same start point, applying
     * gravity and drag before each move, and draws a dot every third step and a cluster just above
     * the center of the first block struck.
     */
    private static void sendPreview(ServerPlayer sp, ServerLevel sl, float charge) {
        int lvl = WorldWalkerData.getSparkLevel(sp);
        float mult = 1.0F + WorldWalkerData.sparkRangeBonus(lvl) * (charge / CHARGE_MAX);
        Vec3 pos = sp.getEyePosition().add(sp.getLookAngle().scale(0.6));
        Vec3 vel = sp.getLookAngle().scale(SPEED * mult);
        for (int i = 0; i < MAX_TICKS; i++) {
            vel = vel.add(0, -GRAVITY, 0).scale(0.99);
            Vec3 next = pos.add(vel);
            // Colliding block shapes only, fluids ignored, with the player as context, as in the
            // flight clip.
            BlockHitResult hit = sl.clip(new ClipContext(pos, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, sp));
            if (hit.getType() == HitResult.Type.BLOCK) {
                BlockPos bp = hit.getBlockPos();
                Vec3 c = Vec3.atCenterOf(bp);
                sl.sendParticles(sp, PREVIEW_HIT, true, true, c.x, c.y + 0.55, c.z, 6, 0.3, 0.1, 0.3, 0.01);
                break;
            }
            pos = next;
            if (i % 3 == 0) sl.sendParticles(sp, PREVIEW_DOT, true, true, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Cooldown and last-ability time are taken from the current game time, so for a charged throw
     * the cooldown starts at release, not at the click.
     */
    private static void launch(ServerPlayer sp, ServerLevel sl, float mult, ItemStack stack) {
        long now = sl.getGameTime();
        int lvl = WorldWalkerData.getSparkLevel(sp);
        WorldWalkerData.setPLong(sp, "ww_spark_cd", now + WorldWalkerData.sparkCooldown(lvl));
        WorldWalkerData.setPLong(sp, "ww_last_ability", now);
        Vec3 look  = sp.getLookAngle();
        // The start is 0.6 blocks ahead of the eyes along the look vector; since that vector has
        // length 1, initial speed is SPEED*mult, 1.5 blocks per tick at mult 1.
        Vec3 start = sp.getEyePosition().add(look.scale(0.6));
        boolean skMode  = WorldWalkerData.skintoniteCount(sp) > 0;
        // The item is used up when the roll reaches the save chance: with a save chance of 0.25,
        // about three throws in four shrink the stack.
        boolean consumed = sp.getRandom().nextFloat() >= WorldWalkerData.sparkSaveChance(lvl);
        if (consumed) stack.shrink(1);
        SkintLogic.burstStrong(sl, start, sl.random);
        // A 1% roll at launch; the same roll repeats on every flight step and at impact.
        if (sl.random.nextFloat() < 0.01F) SkintLogic.tryColumnSkint(sl, start, sl.random, skMode);
        FLIGHTS.add(new Flight(sp.getUUID(), sl, start, look.scale(SPEED * mult), skMode, consumed));
        sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(), SoundEvents.ENDER_PEARL_THROW, SoundSource.PLAYERS, 0.5F, 0.8F);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Removal goes through the iterator so finished flights can leave the list during the
        // walk.
        Iterator<Flight> it = FLIGHTS.iterator();
        while (it.hasNext()) {
            Flight f = it.next();
            // A flight whose owner is no longer a live player in that flight's level is dropped
            // with no impact and no refund.
            if (!(f.level.getPlayerByUUID(f.owner) instanceof ServerPlayer owner) || !owner.isAlive()) { it.remove(); continue; }
            Vec3 next = f.pos.add(f.vel);
            BlockHitResult hit = f.level.clip(new ClipContext(f.pos, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
            if (hit.getType() == HitResult.Type.BLOCK) {
                // The target is the cell on the struck face's side, the one the flight was in
                // front of, not the solid block itself.
                impact(f, owner, hit.getBlockPos().relative(hit.getDirection()));
                it.remove(); continue;
            }
            f.pos = next; f.ticks++;
            // The trail shows only from step 13 on, so it starts some distance from the thrower.
            if (f.ticks > TRAIL_DELAY_TICKS) {
                f.level.sendParticles(TRAIL_CORE, false, true, f.pos.x, f.pos.y, f.pos.z, 2, 0.04, 0.04, 0.04, 0);
                if (f.level.random.nextFloat() < 0.6F) f.level.sendParticles(TRAIL_GLOW, false, true, f.pos.x, f.pos.y, f.pos.z, 1, 0.03, 0.03, 0.03, 0);
            }
            if (f.level.random.nextFloat() < 0.01F) SkintLogic.tryColumnSkint(f.level, f.pos, f.level.random, f.skMode);
            f.vel = f.vel.add(0, -GRAVITY, 0).scale(0.99);
            // At step 200 with no hit, impact runs at the block containing the current position,
            // which can be mid-air; isSafe then fails unless ground lies right below, and the
            // nearby search decides.
            if (f.ticks >= MAX_TICKS) { impact(f, owner, BlockPos.containing(f.pos.x, f.pos.y, f.pos.z)); it.remove(); }
        }
    }

    /**
     * Order is effects, teleport or refund, reward roll, then last-ability time and
     * recordLocation, which runs after the teleport and so sees the owner's new position, or the
     * unchanged one when no spot was found.
     */
    private static void impact(Flight f, ServerPlayer owner, BlockPos target) {
        ServerLevel sl = f.level;
        SkintLogic.burstStrong(sl, Vec3.atCenterOf(target), sl.random);
        if (sl.random.nextFloat() < 0.01F) SkintLogic.tryColumnSkint(sl, Vec3.atCenterOf(target), sl.random, f.skMode);
        // Попытка телепорта
        BlockPos safe = isSafe(sl, target) ? target : nearestSafe(sl, target);
        if (safe != null) {
            // Teleports to the horizontal center of the cell, with the feet at its floor.
            owner.teleportTo(safe.getX() + 0.5, safe.getY(), safe.getZ() + 0.5);
            sl.playSound(null, safe, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1F, 1.2F);
            if (sl.random.nextFloat() < 0.004f) { // ~0.4% шанс на кристалл
                CrystalHandler.giveOrDrop(owner, sl, new ItemStack(CrystalHandler.crystal()));
                owner.displayClientMessage(Component.literal("§d✧ Спарк нашёл что-то блестящее…"), true);
            }
        } else if (f.consumed) {
            CrystalHandler.giveOrDrop(owner, sl, new ItemStack(WalkerItems.spark()));
            owner.displayClientMessage(Component.literal("§eСпарк не нашёл точки и вернулся в инвентарь."), true);
        }
        // Скинтонит?
        int lvl = WorldWalkerData.getSparkLevel(owner);
        // Rolled on every impact, whether or not the teleport succeeded, using the owner's current
        // level.
        if (sl.random.nextFloat() < WorldWalkerData.skintoniteChance(lvl)) {
            WalkerItems.giveSkintonite(owner, sl);
            owner.displayClientMessage(Component.literal("§5✧ Спарк притащил СКИНТОНИТ!"), true);
        }
        WorldWalkerData.setPLong(owner, "ww_last_ability", sl.getGameTime());
        // Запись позиции для Reverto
        RevertoHandler.recordLocation(owner);
    }

    /**
     * A spot counts when the block below is solid with no fluid and both the feet and head cells
     * are air or replaceable, giving a gap two blocks high.
     */
    private static boolean isSafe(ServerLevel level, BlockPos pos) {
        BlockState ground = level.getBlockState(pos.below());
        BlockState at     = level.getBlockState(pos);
        BlockState above  = level.getBlockState(pos.above());
        return ground.isSolid() && ground.getFluidState().isEmpty()
                && (at.isAir() || at.canBeReplaced())
                && (above.isAir() || above.canBeReplaced());
    }

    /**
     * Searches square rings of radius 1 to 5 around the target, visiting only the ring border,
     * where |dx| or |dz| equals r, and in each column heights -3 to +3 from low to high. The first
     * match is returned, so closer rings win; ring r has 8r columns, giving 56 checks at r=1 and
     * 840 over all five rings. Returns null when none qualify.
     */
    private static BlockPos nearestSafe(ServerLevel level, BlockPos target) {
        for (int r = 1; r <= 5; r++)
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.abs(dx) != r && Math.abs(dz) != r) continue;
                    for (int dy = -3; dy <= 3; dy++) {
                        BlockPos check = target.offset(dx, dy, dz);
                        if (isSafe(level, check)) return check;
                    }
                }
        return null;
    }
}
