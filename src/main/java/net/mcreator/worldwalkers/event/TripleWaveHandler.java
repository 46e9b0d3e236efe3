/*
 * Runs a player ability that sends three expanding particle rings out from the caster. Each ring
 * damages, knocks back and leeches health from nearby creatures once. tryWave checks the cooldown
 * and the point cost, adds the first WaveRing to the shared static WAVES list and schedules the
 * other two. onServerTick advances every queued ring by one tick: it draws the ring, applies
 * damage at the ring's midpoint and removes the ring when it finishes. handleRequest is the entry
 * point, and it consumes a pending request flag before calling tryWave.
 */
package net.mcreator.worldwalkers.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * "Тройная волна Пустоты": три волны с центра игрока разной дальности
 * (5 / 8 / 11 блоков) каждую 1 с; первая наносит 4+0.5×уровень урона, вторая ×1.2, третья ×1.5,
 * отбрасывает Y+0.5 и лечит игрока на 15% от нанесённого. Кулдаун 15с, стоимость 20 (скейл).
 * Визуально: расширяющееся кольцо определённой дальности от центра.
 */
@EventBusSubscriber(modid = "worldwalkers")
public class TripleWaveHandler {

    private static final DustParticleOptions WAVE_GREEN = new DustParticleOptions(-11141291, 1.8f);
    private static final DustParticleOptions WAVE_GLOW = new DustParticleOptions(-5570646, 2.4f);
    private static final int WAVE_COST = 20;
    /**
     * Measured in game ticks and added to the game time passed into tryWave.
     */
    private static final int WAVE_CD = 300;
    private static final float LIFESTEAL = 0.15f;

    /**
     * Holds rings from every player at once, and all of them are advanced by the single server
     * tick handler below.
     */
    private static final List<WaveRing> WAVES = new ArrayList<>();

    /**
     * State of one ring: tick counts up to maxTick (20), waveNum 0..2 picks the maximum radius,
     * and dmg is the per-target damage fixed when the ring is created.
     */
    private static class WaveRing {
        final ServerPlayer owner;
        final ServerLevel level;
        Vec3 center;
        int tick;
        int maxTick;
        int waveNum;
        float dmg;
        WaveRing(ServerPlayer o, ServerLevel l, Vec3 c, int w, float d) {
            this.owner = o; this.level = l; this.center = c; this.tick = 0;
            this.maxTick = 20; this.waveNum = w; this.dmg = d;
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        Iterator<WaveRing> it = WAVES.iterator();
        while (it.hasNext()) {
            WaveRing w = it.next();
            w.tick++;
            // The radius grows linearly to the wave's maximum. For example, wave 1 (8 blocks) at
            // tick 5 is 8 × 5 / 20 = 2.0, and it reaches 8.0 at tick 20.
            double radius = (w.waveNum == 0 ? 5.0 : w.waveNum == 1 ? 8.0 : 11.0) * ((double) w.tick / w.maxTick);
            int points = 24;
            for (int i = 0; i < points; i++) {
                // 24 evenly spaced points, 15 degrees apart, drawn at the current radius.
                double ang = (Math.PI * 2) / points * i;
                double px = w.center.x + Math.cos(ang) * radius;
                double pz = w.center.z + Math.sin(ang) * radius;
                w.level.sendParticles(WAVE_GREEN, false, true,
                        px, w.center.y + 0.5, pz, 1, 0.05, 0.1, 0.05, 0.0);
                // Adds the larger glow layer slightly higher on roughly half of the points.
                if (w.level.random.nextFloat() < 0.5f)
                    w.level.sendParticles(WAVE_GLOW, false, true,
                            px, w.center.y + 0.8, pz, 1, 0.08, 0.1, 0.08, 0.0);
            }
            // Один раз посреди анимации — наносим урон
            if (w.tick == 10) {
                ServerPlayer owner = w.owner;
                // A dead or null owner still gets the ring drawn, but no damage, healing or sound.
                if (owner != null && owner.isAlive()) {
                    // Uses the radius at tick 10, which is half the full radius. Wave 0 hits a
                    // 5×4×5 box (radius 2.5), and wave 2 hits an 11-wide box. The box is square,
                    // so its corners reach past the drawn circle.
                    AABB area = AABB.ofSize(w.center, radius * 2.0, 4.0, radius * 2.0);
                    float totalDmg = 0f;
                    for (LivingEntity e : w.level.getEntitiesOfClass(LivingEntity.class, area)) {
                        if (e.getUUID().equals(owner.getUUID())) continue;
                        if (!e.isAlive()) continue;
                        WorldWalkerData.markMagicHit(e);
                        e.hurtServer(w.level, w.level.damageSources().playerAttack(owner), w.dmg);
                        // Adds the ring's nominal damage, not what hurtServer actually applied, so
                        // armor or immunity frames do not lower the healing.
                        totalDmg += w.dmg;
                        Vec3 away = e.position().subtract(w.center).normalize();
                        // Pushes 1.2 horizontally away from the center and a fixed 0.5 upward.
                        // hurtMarked makes the velocity change reach clients.
                        e.push(away.x * 1.2, 0.5, away.z * 1.2);
                        e.hurtMarked = true;
                    }
                    if (totalDmg > 0f) {
                        // For example, three targets at 5 damage give 15 in total and heal the
                        // owner 2.25.
                        owner.heal(totalDmg * LIFESTEAL);
                    }
                    // The pitch rises by 0.1 with each wave.
                    w.level.playSound(null, w.center.x, w.center.y, w.center.z,
                            SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 0.7f, 1.2f + w.waveNum * 0.1f);
                }
            }
            // Each ring lives 20 ticks, so it damages exactly once, at tick 10, before being
            // dropped.
            if (w.tick >= w.maxTick) it.remove();
        }
    }

    /**
     * The cooldown is checked before points are spent, so an attempt during cooldown costs
     * nothing. The cooldown and last-ability stamps are written only after both checks pass.
     */
    public static void tryWave(ServerPlayer sp, ServerLevel sl, long now) {
        int vLvl = WorldWalkerData.getVoidLevel(sp);
        int scaled = WorldWalkerData.scaledCost(WAVE_COST, vLvl);
        if (now < WorldWalkerData.getPLong(sp, "ww_wave_cd")) {
            sp.displayClientMessage(Component.literal("§cТройная волна: кулдаун " +
                    ((WorldWalkerData.getPLong(sp, "ww_wave_cd") - now) / 20L + 1L) + "с"), true);
            return;
        }
        if (!WorldWalkerData.consumePoints(sp, 1, scaled)) {
            sp.displayClientMessage(Component.literal("§cМало Пустотной магии (нужно " + scaled + ")"), true);
            return;
        }
        WorldWalkerData.setPLong(sp, "ww_wave_cd", now + WAVE_CD);
        WorldWalkerData.setPLong(sp, "ww_last_ability", now);
        // Три волны
        Vec3 center = sp.position().add(0, 1, 0);
        // Void level 4 gives 6 for the first ring, 7.2 for the second and 9 for the third.
        float baseDmg = 4.0f + vLvl * 0.5f;
        WAVES.add(new WaveRing(sp, sl, center, 0, baseDmg));
        // The lambdas read sp.position() when they run, so later rings center on where the player
        // is at that moment, while their damage stays fixed from the cast.
        WalkerScheduler.schedule(sl, 20, () -> {
            WAVES.add(new WaveRing(sp, sl, sp.position().add(0, 1, 0), 1, baseDmg * 1.2f));
        });
        WalkerScheduler.schedule(sl, 40, () -> {
            WAVES.add(new WaveRing(sp, sl, sp.position().add(0, 1, 0), 2, baseDmg * 1.5f));
        });
        sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.8f, 1.5f);
        sp.displayClientMessage(Component.literal("§a✦ Тройная волна Пустоты! §7(15% lifesteal)"), true);
    }

    public static void handleRequest(ServerPlayer sp) {
        // remove returns true only when a request was pending, so each request triggers at most
        // one attempt.
        if (!WorldWalkerData.REQ_TRIPLE_WAVE.remove(sp.getUUID())) return;
        tryWave(sp, sp.level(), sp.level().getGameTime());
    }
}
