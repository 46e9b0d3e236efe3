/*
 * Runs the same hold-to-absorb flow as SkintClusterHandler for the skint item, but with its own
 * "ww_skint_use_start" key and a 40-tick hold. While held, it sends a particle puff every fourth
 * tick. On completion, it grants the same rolled points to both point types, heals with
 * half-heart-rounded absorption, may add food and Absorption I, and consumes one or two skints.
 * Like the cluster handler, it clears the player's REQ_RMB_RELEASE entry when a hold starts and
 * treats an entry removed during the hold as abandoning it.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Зажмёшь ПКМ со скинтом 2с → поглощает, получает очки в оба параметра.
 * Частицы во время удержания, по завершении — небольшая вспышка частиц.
 */
@EventBusSubscriber(modid = "worldwalkers")
public class SkintUseHandler {

    private static final DustParticleOptions SKINT_DUST = new DustParticleOptions(0xFFFF66FF, 1.2f);

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        if (event.getItemStack().getItem() != WalkerItems.skint())
            return;
        if (!(event.getEntity() instanceof ServerPlayer sp))
            return;
        ServerLevel sl = sp.level();
        if (!WorldWalkerData.isActivated(sp)) {
            sp.displayClientMessage(Component.literal("§cСкинт не реагирует — нужна маска."), true);
            return;
        }
        if (WorldWalkerData.getSparkLevel(sp) >= WorldWalkerData.MAX_LEVEL) {
            sp.displayClientMessage(Component.literal("§c20 уровень Искры — поглощение скинта недоступно."), true);
            return;
        }
        // A running hold is not restarted by repeated right-click events.
        if (WorldWalkerData.getPLong(sp, "ww_skint_use_start") > 0)
            return;
        WorldWalkerData.REQ_RMB_RELEASE.remove(sp.getUUID()); // an earlier release is not this hold's
        WorldWalkerData.setPLong(sp, "ww_skint_use_start", sl.getGameTime());
        sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_CHIME,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.2f);
        sp.displayClientMessage(Component.literal("§dПоглощение скинта §8(Удерживай ПКМ)"), true);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp))
            return;
        ServerLevel sl = sp.level();
        long start = WorldWalkerData.getPLong(sp, "ww_skint_use_start");
        if (start <= 0)
            return;
        // The main hand is preferred, and the off hand is taken otherwise. The next check rejects
        // hands that do not hold skint.
        ItemStack hand = sp.getMainHandItem().getItem() == WalkerItems.skint() ? sp.getMainHandItem() : sp.getOffhandItem();
        if (hand.getItem() != WalkerItems.skint() || WorldWalkerData.REQ_RMB_RELEASE.remove(sp.getUUID())) {
            WorldWalkerData.setPLong(sp, "ww_skint_use_start", 0);
            return;
        }
        long now = sl.getGameTime(), elapsed = now - start;
        // Puffs are sent at elapsed 0, 4, …, 36, which makes ten puffs during the hold.
        if (elapsed % 4 == 0 && elapsed < 40) {
            sl.sendParticles(SKINT_DUST, false, true,
                    sp.getX(), sp.getY() + 1.2, sp.getZ(), 3, 0.2, 0.2, 0.2, 0.02);
        }
        // Completion happens at 40 ticks, which is two seconds at 20 ticks per second.
        if (elapsed >= 40) {
            boolean dbl = sp.isShiftKeyDown() && hand.getCount() >= 2;
            int times = dbl ? 2 : 1;
            // The roll is made once and then multiplied, so a double use gives an even total from
            // 6 to 16. The same pts value goes to both addPoints calls.
            int pts = (3 + sp.getRandom().nextInt(6)) * times; // 3–8 очков за skint (вдвойне если shift)
            WorldWalkerData.addPoints(sp, 0, pts, sp.getRandom());
            WorldWalkerData.addPoints(sp, 1, pts, sp.getRandom());
            // The heal is 3 to 5 for a single use or 6 to 10 for a double. Any overflow becomes
            // absorption capped at 5.
            int heal = (3 + sp.getRandom().nextInt(3)) * times; // 3–5 хп
            applyHealWithAbsorption(sp, heal, 5, true);
            // Насыщение на 0–2 единицы голода
            int hungerRoll = sp.getRandom().nextInt(3);
            if (hungerRoll > 0)
                sp.getFoodData().eat(hungerRoll, 0.3f);
            // С шансом 30% — Поглощение I на 20 сек
            if (sp.getRandom().nextFloat() < 0.30f)
                sp.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 400, 0, false, false, true));
            // Тратим times шт. (1 или 2)
            hand.shrink(times);
            sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    net.minecraft.sounds.SoundEvents.BEACON_POWER_SELECT,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.5f);
            sl.sendParticles(SKINT_DUST, false, true,
                    sp.getX(), sp.getY() + 1.0, sp.getZ(), 12, 0.4, 0.4, 0.4, 0.05);
            sp.displayClientMessage(Component.literal(
                    "§d✦ Скинт поглощён! +" + pts + " очков §8(" + (dbl ? "×2" : "×1") + ")"), true);
            // Resetting the key ends the hold, so the next tick does not consume another skint.
            WorldWalkerData.setPLong(sp, "ww_skint_use_start", 0);
            WorldWalkerData.setPLong(sp, "ww_last_ability", now);
        }
    }

    /**
     * Fills health first, like the cluster version, but rounds the absorbed surplus. With 70%
     * chance it rounds to the nearest half-heart, and otherwise it takes a half-heart less, never
     * going below 0. For an excess of 2.3, the first branch gives 2.5 and the second gives 2.0.
     */
    private static void applyHealWithAbsorption(ServerPlayer sp, int healAmount, int maxAbsorption,
            boolean halfHearts) {
        float current = sp.getHealth();
        float max = sp.getMaxHealth();
        float heal = Math.min(healAmount, max - current);
        sp.setHealth(current + heal);
        float excess = healAmount - heal;
        if (excess > 0 && maxAbsorption > 0) {
            float absorb = Math.min(excess, maxAbsorption);
            if (halfHearts) {
                // 70%: округление до половины сердца, иначе на половину сердца меньше
                if (sp.getRandom().nextFloat() < 0.7f)
                    absorb = Math.round(absorb * 2) / 2.0f;
                else
                    absorb = Math.max(0, Math.round(absorb * 2 - 1) / 2.0f);
            }
            sp.setAbsorptionAmount(sp.getAbsorptionAmount() + absorb);
        }
    }
}
