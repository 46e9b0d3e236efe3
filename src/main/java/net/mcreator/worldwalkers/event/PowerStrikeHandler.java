/*
 * Runs a timed player mode that charges Spark points (pool 0 of consumePoints) for each hit the
 * player deals. Toggle requests arrive as UUIDs in the WorldWalkerData.REQ_POWER_STRIKE collection
 * and are consumed on the player's post-tick. The mode lives in player data under ww_ps_active and
 * ww_ps_until, read through isActive. The tick handler also ends the mode on timeout or at zero
 * points, while the damage handler charges per hit, marks the victim and may refund the cost.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * ОМП → СИЛОВОЙ УДАР.
 *
 * • Переключается по запросу (REQ_POWER_STRIKE); включение требует ≥30 Искры и стоит 5.
 * • Гаснет через 60 сек, при 0 Искры или вручную.
 * • Пока активен — каждый удар игрока жрёт Искру:
 *     стоимость = round(урон × множитель), множитель 0.6 → 0.4 по мере роста LVL (минимум 1).
 * • 10% шанс вернуть потраченную Искру обратно.
 */
@EventBusSubscriber(modid = "worldwalkers")
public class PowerStrikeHandler {

    // ЯРКО-ЖЁЛТЫЙ (сильно яркий)
    private static final DustParticleOptions PS_YELLOW = new DustParticleOptions(0xFFFFD700, 1.1f);

    /**
     * Public read of the ww_ps_active flag, which both handlers below use as their gate.
     */
    public static boolean isActive(ServerPlayer sp) {
        return WorldWalkerData.getPBool(sp, "ww_ps_active");
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel sl = sp.level();
        long now = sl.getGameTime();

        // тумблер по запросу
        if (WorldWalkerData.REQ_POWER_STRIKE.remove(sp.getUUID())) {
            // remove returns true once per queued request, so each request toggles at most once;
            // turning the mode off needs neither activation nor points.
            if (isActive(sp)) {
                WorldWalkerData.setPBool(sp, "ww_ps_active", false);
                sp.displayClientMessage(Component.literal("§7Силовой удар выключен."), true);
            } else if (!WorldWalkerData.isActivated(sp)) {
                sp.displayClientMessage(Component.literal("§cОМП неактивен."), true);
            } else if (WorldWalkerData.getSparkPoints(sp) >= 30) {
                // The check for at least 30 points comes before the 5-point activation charge.
                WorldWalkerData.consumePoints(sp, 0, 5); // включение стоит 5 Искры
                WorldWalkerData.setPBool(sp, "ww_ps_active", true);
                // At 20 ticks per second the deadline is 1200 ticks from now.
                WorldWalkerData.setPLong(sp, "ww_ps_until", now + 20 * 60); // макс 60 сек
                sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                        SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 0.7f, 1.2f);
                sp.displayClientMessage(Component.literal("§e✦ Силовой удар включён! §8(−5 Искры, до 60 сек)"), true);
            } else {
                sp.displayClientMessage(Component.literal("§cНужно ≥30 Искры для Силового удара."), true);
            }
        }

        // активная логика: гаснет по истечении времени или при 0 Искры
        if (isActive(sp)) {
            // The expiry test uses a strict greater-than, so the mode still runs on tick now+1200;
            // running out of points ends it even before the deadline.
            if (now > WorldWalkerData.getPLong(sp, "ww_ps_until") || WorldWalkerData.getSparkPoints(sp) <= 0) {
                WorldWalkerData.setPBool(sp, "ww_ps_active", false);
                sp.displayClientMessage(Component.literal("§7Силовой удар угас."), true);
            } else if (now % 2 == 0) {
                sl.sendParticles(PS_YELLOW, false, true, sp.getX(), sp.getY() + 1.0, sp.getZ(), 2,
                        0.4, 0.4, 0.4, 0.02);
            }
        }
    }

    /**
     * Fires for every damaged entity; only hits whose source entity is a server player with the
     * mode active are charged.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getSource().getEntity() instanceof ServerPlayer sp) {
            if (!isActive(sp)) return;
            float dmg = event.getAmount();
            int sLvl = WorldWalkerData.getSparkLevel(sp);
            // ── трата Искры (множитель 0.6 → 0.4 по уровню) ──
            float mult = WorldWalkerData.anchorLerp(sLvl, new float[][] { {0, 0.6f}, {20, 0.4f} });
            int cost = Math.max(1, Math.round(dmg * mult));
            // If the cost can't be paid, the hit goes through unmarked and without particles; this
            // handler never changes the damage amount.
            if (!WorldWalkerData.consumePoints(sp, 0, cost)) return; // нет Искры → удар обычный

            WorldWalkerData.markMagicHit(event.getEntity());
            LivingEntity victim = event.getEntity();
            if (victim.level() instanceof ServerLevel vsl) {
                vsl.sendParticles(PS_YELLOW, false, true, victim.getX(), victim.getY() + 1.0, victim.getZ(),
                        6, 0.4, 0.4, 0.4, 0.03);
            }
            // 10% шанс вернуть потраченное
            if (sp.getRandom().nextFloat() < 0.10f) {
                // The refund grants back exactly the cost just paid, so on roughly one hit in ten
                // the strike is free.
                WorldWalkerData.grantPoints(sp, 0, cost);
                sp.displayClientMessage(Component.literal("§e✧ Регенерация +" + cost + " Искры!"), true);
            }
        }
    }
}
