/*
 * Runs on each player's post-tick and does two jobs: it takes a pending heal-wave request from
 * WorldWalkerData.REQ_HEAL_WAVE and fires the wave if allowed, then drains a stored pool of
 * gradual healing. Firing checks activation, a cooldown kept as an absolute game time in
 * ww_heal_cd, and point thresholds. It then spends track 0 points, grants absorption and food
 * scaled by spark level, fills ww_heal_left, plays particles and a sound, and randomly removes
 * skintonit items. The gradual heal reads ww_heal_left on even ticks, so the wave and the heal
 * share that key.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Волна исцеления: поглощение + сытость + постепенное исцеление (каждые 2 тика)
 *  + очистка антискинтона. Сила растёт с уровнем Искры. */
@EventBusSubscriber(modid = "worldwalkers")
public class HealingWaveHandler {
    private static final DustParticleOptions HEAL_YELLOW = new DustParticleOptions(0xFFFFD700, 1.3f);
    private static final DustParticleOptions HEAL_GREEN = new DustParticleOptions(0xFF55FF55, 1.3f);

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel sl = sp.level();
        long now = sl.getGameTime();
        int sLvl = WorldWalkerData.getSparkLevel(sp);

        // активация волны (раз в 30с, нужно 40 Искры + 5 Пустотной)
        if (WorldWalkerData.REQ_HEAL_WAVE.remove(sp.getUUID())) {
            if (!WorldWalkerData.isActivated(sp)) return;
            if (now < WorldWalkerData.getPLong(sp, "ww_heal_cd")) {
                sp.displayClientMessage(Component.literal("§7Волна исцеления: кулдаун 30с."), true);
                return;
            }
            if (WorldWalkerData.getSparkPoints(sp) < 40 || WorldWalkerData.getVoidPoints(sp) < 5) {
                sp.displayClientMessage(Component.literal("§cНужно ≥40 Искры и ≥5 Пустотной."), true);
                return;
            }
            // The cost of 30 to 40 is taken from track 0 only, although the gate also needs 5 on
            // the void track; the cooldown becomes now plus 600 ticks.
            int cost = 30 + sp.getRandom().nextInt(11);
            WorldWalkerData.subtractPoints(sp, 0, cost);
            WorldWalkerData.setPLong(sp, "ww_heal_cd", now + 30 * 20L);
            // The amplifier goes from 1 at spark level 0 to 3 at MAX_LEVEL, which is Absorption II
            // to IV, lasting 6000 ticks.
            int amp = 1 + Math.round(2f * sLvl / WorldWalkerData.MAX_LEVEL);
            // поглощение + сытость + запас постепенного исцеления
            sp.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 300 * 20, amp, false, false, true));
            // Food restored goes from 2 at level 0 to 8 at MAX_LEVEL, with a saturation modifier
            // of 0.6.
            int hunger = 2 + Math.round(6f * sLvl / WorldWalkerData.MAX_LEVEL);
            sp.getFoodData().eat(hunger, 0.6f);
            WorldWalkerData.setPInt(sp, "ww_heal_left", 6 + Math.round(10f * sLvl / WorldWalkerData.MAX_LEVEL)); // 6-16 хп постепенного исцеления
            // вспышка частиц
            double x = sp.getX(), y = sp.getY() + 1.0, z = sp.getZ();
            // 40 bursts of 2 particles on a ring of radius 0.4 to 1.6 around the body, about 90%
            // of them yellow.
            for (int i = 0; i < 40; i++) {
                DustParticleOptions opt = sp.getRandom().nextFloat() < 0.9f ? HEAL_YELLOW : HEAL_GREEN;
                double ang = sp.getRandom().nextDouble() * Math.PI * 2, r = 0.4 + sp.getRandom().nextDouble() * 1.2;
                sl.sendParticles(opt, false, true, x + Math.cos(ang) * r, y + sp.getRandom().nextDouble() * 1.5 - 0.5, z + Math.sin(ang) * r, 2, 0.05, 0.1, 0.05, 0.04);
            }
            sl.playSound(null, sp.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0f, 1.4f);
            // шанс очистки антискинтона: 70% -> 100% к 15 уровню Искры
            float chance = sLvl >= 15 ? 1f : 0.7f + 0.3f * sLvl / 15f;
            int removed = removeSkintonit(sp, chance);
            if (removed > 0) sp.displayClientMessage(Component.literal("§5✧ Волна испепелила " + removed + " антискинта!"), true);
            sp.displayClientMessage(Component.literal("§e✦ Волна исцеления! §8(−" + cost + " Искры)"), true);
            WorldWalkerData.setPLong(sp, "ww_last_ability", now);
        }

        // постепенное исцеление каждые 2 тика
        int left = WorldWalkerData.getPInt(sp, "ww_heal_left");
        // The gradual heal runs whenever there is healing left, even after deactivation, and at
        // most 2 HP per even tick. A dead body is not healed.
        if (left > 0 && now % 2 == 0 && sp.isAlive()) {
            // Example: 7 left heals 2, 2, 2, then 1 over four even ticks; the pool is used up even
            // at full health, because the new health is only capped at max.
            int heal = Math.min(2, left);
            float cur = sp.getHealth(), max = sp.getMaxHealth();
            sp.setHealth(Math.min(max, cur + heal));
            WorldWalkerData.setPInt(sp, "ww_heal_left", left - heal);
            sl.sendParticles(HEAL_YELLOW, false, true, sp.getX(), sp.getY() + 1.2, sp.getZ(), 3, 0.3, 0.2, 0.3, 0.03);
        }
    }

    /**
     * Each item in every skintonit stack is rolled on its own, so a stack of 4 at chance 0.8 loses
     * about 3 on average; shrink changes the inventory's own stack.
     */
    private static int removeSkintonit(ServerPlayer sp, float chance) {
        int removed = 0;
        for (int i = 0; i < sp.getInventory().getContainerSize(); i++) {
            ItemStack st = sp.getInventory().getItem(i);
            if (!st.isEmpty() && st.getItem() == WalkerItems.skintonit()) {
                int del = 0;
                for (int k = 0; k < st.getCount(); k++) if (sp.getRandom().nextFloat() < chance) del++;
                if (del > 0) { st.shrink(del); removed += del; }
            }
        }
        return removed;
    }
}
