/*
 * Handles a void bolt and a damage-reducing shield for players on the server. handleRequests
 * consumes request flags from WorldWalkerData and launches Shot objects into the static SHOTS
 * list. It also drives the shield through state 0 (off), 1 (warming up) and 2 (active), stored in
 * player data, and charges its upkeep. onServerTick moves every shot one step per tick.
 * onIncomingDamage cuts damage taken while the shield is in state 2.
 */
package net.mcreator.worldwalkers.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "worldwalkers")
public class VoidSpellHandler {

    private static final DustParticleOptions VOID_CORE = new DustParticleOptions(-11141291, 1.3f);
    /**
     * Speed is in blocks per step, and one step happens each server tick; range is the total
     * blocks a shot may travel.
     */
    private static final float BASE_SPEED = 0.15f;
    private static final float BASE_RANGE = 16f;

    private static final List<Shot> SHOTS = new ArrayList<>();

    /**
     * The owner is kept as a UUID and resolved again on each tick.
     */
    private static class Shot {
        final UUID owner;
        final ServerLevel level;
        Vec3 pos;
        Vec3 dir;
        float speed;
        float traveled;
        float maxDist;
        float dmg;
        Shot(UUID o, ServerLevel l, Vec3 p, Vec3 d, float sp, float md, float dmg) {
            this.owner = o; this.level = l; this.pos = p; this.dir = d;
            this.speed = sp; this.traveled = 0; this.maxDist = md; this.dmg = dmg;
        }
    }

    /**
     * Steps run in a fixed order: shot request, shield-on, shield-off, then shield upkeep. An off
     * request made in the same call as an on request therefore cancels it before upkeep runs.
     */
    public static void handleRequests(ServerPlayer sp) {
        ServerLevel sl = sp.level();
        long now = sl.getGameTime();
        int vLvl = WorldWalkerData.getVoidLevel(sp);

        // Выстрел «Пустоты» — летящий сгусток.
        shot:
        if (WorldWalkerData.REQ_VOID_SHOT.remove(sp.getUUID())) {
            // Выстрел доступен только активированным Странникам Вселенных.
            if (!WorldWalkerData.isActivated(sp)) return;
            // The earlier return for a non-activated player ends the whole method and skips shield
            // handling for that call. break shot only leaves this block, so the shield code below
            // still runs. On cooldown, the request is dropped without a message.
            if (now < WorldWalkerData.getPLong(sp, "ww_void_cd")) break shot;
            int cost = WorldWalkerData.voidCost(vLvl);
            if (!WorldWalkerData.consumePoints(sp, 1, cost)) {
                sp.displayClientMessage(Component.literal("§cМало Пустотной: нужно " + cost + "."), true);
                break shot;
            }
            // The cooldown starts only after the points are actually spent.
            WorldWalkerData.setPLong(sp, "ww_void_cd", now + WorldWalkerData.sparkCooldown(vLvl));
            Vec3 dir = sp.getLookAngle();
            float speed = BASE_SPEED * WorldWalkerData.voidShotSpeedMult(vLvl);
            float range = BASE_RANGE * (1.0f + WorldWalkerData.voidShotRangeBonus(vLvl));
            // The shot starts 0.8 blocks ahead of the eyes along the look direction, and its
            // damage is fixed at launch.
            SHOTS.add(new Shot(sp.getUUID(), sl,
                    sp.getEyePosition().add(dir.scale(0.8)),
                    dir, speed, range, WorldWalkerData.voidDamage(vLvl)));
            sl.playSound(null, sp.blockPosition(), SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 0.8f, 1.2f);
            WorldWalkerData.setPLong(sp, "ww_last_ability", now);
        }

        // Щит: включение стоит 15 Пустотной (скейл), затем списывается ~15 очков/сек.
        if (WorldWalkerData.REQ_SHIELD_ON.remove(sp.getUUID())) {
            // The on request works only from state 0. Repeated requests while warming or active
            // are ignored, and a failed payment is dropped without a message.
            if (WorldWalkerData.getPInt(sp, "ww_shield_state") == 0) {
                if (WorldWalkerData.consumePoints(sp, 1, WorldWalkerData.scaledCost(15, vLvl))) {
                    WorldWalkerData.setPInt(sp, "ww_shield_state", 1);
                    WorldWalkerData.setPLong(sp, "ww_shield_since", now);
                    WorldWalkerData.setPLong(sp, "ww_last_ability", now);
                    sl.playSound(null, sp.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.8f, 1.4f);
                }
            }
        }
        if (WorldWalkerData.REQ_SHIELD_OFF.remove(sp.getUUID())) {
            // Switches the shield off immediately from any state, with no refund; ww_shield_acc
            // keeps its leftover fraction.
            WorldWalkerData.setPInt(sp, "ww_shield_state", 0);
        }

        // Тик щита: каждый тик копится 0.75, списываются целые очки (~15 очков/сек). Если пусто — щит гаснет.
        int st = WorldWalkerData.getPInt(sp, "ww_shield_state");
        if (st == 2) {
            // Over four active ticks the accumulator goes 0.75, 1.5→0.5, 1.25→0.25, 1.0→0, taking
            // three points in total, which is 15 per 20 ticks.
            float acc = WorldWalkerData.getPFloat(sp, "ww_shield_acc") + 0.75f;
            while (acc >= 1.0f) {
                // The point balance is checked before each single-point charge, so an empty pool
                // shuts the shield off and clears the accumulator.
                if (WorldWalkerData.getVoidPoints(sp) <= 0) {
                    WorldWalkerData.setPInt(sp, "ww_shield_state", 0); acc = 0f; break;
                }
                WorldWalkerData.consumePoints(sp, 1, 1);
                acc -= 1.0f;
            }
            WorldWalkerData.setPFloat(sp, "ww_shield_acc", acc);
            // Активный щит изредка спавнит пустотный кристалл рядом с игроком.
            if ((now % 20L) == 0L
                    && sp.getRandom().nextFloat() < 0.003f) {
                CrystalHandler.spawnNearPlayer(sl, sp);
            }
        } else if (st == 1 && (now - WorldWalkerData.getPLong(sp, "ww_shield_since")) >= 20L) {
            WorldWalkerData.setPInt(sp, "ww_shield_state", 2); // через 1с активен
        }
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only state 2 reduces damage; during the state 1 warm-up the player takes full damage.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Щит Пустоты — 80% урона поглощается, остальное (20%) проходит.
        if (WorldWalkerData.getPInt(sp, "ww_shield_state") == 2)
            event.setAmount(event.getAmount() * 0.20f);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        Iterator<Shot> it = SHOTS.iterator();
        while (it.hasNext()) {
            Shot s = it.next();
            // If the owner is not found in the shot's level, the shot is dropped without the
            // impact burst or sound.
            if (!(s.level.getPlayerByUUID(s.owner) instanceof ServerPlayer owner)) { it.remove(); continue; }
            // Ray-step по блокам — останавливаемся при первом solid-блоке.
            Vec3 next = s.pos.add(s.dir.scale(s.speed));
            // Traces the segment from the old to the new position against block colliders,
            // ignoring fluids.
            BlockHitResult hit = s.level.clip(new ClipContext(
                    s.pos, next,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
            // The shot moves to the full step end even when a block was hit, so the burst appears
            // there rather than at the exact hit point.
            s.pos = next;
            s.traveled += s.speed;
            s.level.sendParticles(VOID_CORE, false, true,
                    s.pos.x, s.pos.y, s.pos.z, 2, 0.05, 0.05, 0.05, 0.02);
            // Hit entities
            boolean done = false;
            // Entity check is a 1.2-block cube around the new position.
            AABB box = new AABB(s.pos, s.pos).inflate(0.6);
            for (LivingEntity e : s.level.getEntitiesOfClass(LivingEntity.class, box)) {
                if (e == owner) continue;
                float dmg = s.dmg;
                // With base range 16, the doubling applies once 12.8 blocks have been traveled.
                if (s.traveled >= s.maxDist * 0.8f) dmg *= 2.0f; // в конце полёта урон удваивается
                WorldWalkerData.markMagicHit(e);
                e.hurtServer(s.level, s.level.damageSources().playerAttack(owner), dmg);
                done = true;
                // Only the first non-owner entity found takes damage, and the shot then ends.
                break;
            }
            // At base speed 0.15 and range 16, an unobstructed shot lasts about 107 ticks.
            if (done || hit.getType() == HitResult.Type.BLOCK
                    || (s.traveled >= s.maxDist)) {
                s.level.sendParticles(VOID_CORE, false, true,
                        s.pos.x, s.pos.y, s.pos.z, 10, 0.3, 0.3, 0.3, 0.06);
                s.level.playSound(null, s.pos.x, s.pos.y, s.pos.z,
                        SoundEvents.WITHER_DEATH, SoundSource.PLAYERS, 0.5f, 1.5f);
                it.remove();
            }
        }
    }
}
