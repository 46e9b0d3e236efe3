/*
 * Runs a hold-to-absorb use of the skint cluster item on the server. A right-click stores the game
 * time under the player's "ww_cluster_use_start" long, and that value also serves as the "hold
 * active" flag, with 0 meaning idle. On each post-tick the handler either abandons the hold, draws
 * a vortex, or, once CHANNEL_TICKS have passed, consumes one or two clusters and applies their
 * rewards, resetting the key to 0 on each of those paths. A separate entity-tick handler turns a
 * cluster item entity that touches lava into scattered skint items and a knockback blast.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WorldwalkersModItems;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Скинтовый кластер:
 *
 * Удержание ПКМ 3с → поглощает случайные кол-ва очков Void / Spark, уровней,
 * лечит (излишек уходит в поглощение) и даёт эффект Поглощения.
 *
 * Если в руке два и более кластера — удержание с зажатым shift тратит два
 * кластера, и эффект применяется дважды.
 *
 * Кластер, брошенный в лаву, взрывается и разбрасывает куски скинта.
 */
@EventBusSubscriber(modid = "worldwalkers")
public class SkintClusterHandler {

    /**
     * The number of game ticks a hold must last before the cluster is consumed. At the standard 20
     * ticks per second this is three seconds.
     */
    public static final int CHANNEL_TICKS = 60;

    private static final DustParticleOptions VORTEX_PINK = new DustParticleOptions(0xFFFF66FF, 1.2f);
    private static final DustParticleOptions VORTEX_PURPLE = new DustParticleOptions(0xFFAA00FF, 1.2f);
    private static final DustParticleOptions VORTEX_MAGENTA = new DustParticleOptions(0xFFFF00FF, 1.2f);

    /**
     * Looks the item up through WorldwalkersModItems on every call instead of caching it in a
     * static field.
     */
    public static net.minecraft.world.item.Item cluster() {
        return WorldwalkersModItems.SKINTCLUSTER.get();
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        if (event.getItemStack().getItem() != cluster())
            return;
        if (!(event.getEntity() instanceof ServerPlayer sp))
            return;
        ServerLevel sl = sp.level();
        // The event is cancelled before the activation and level checks, so the item's normal use
        // is suppressed even when the player is refused below.
        event.setCanceled(true);
        if (!WorldWalkerData.isActivated(sp)) {
            sp.displayClientMessage(Component.literal("§cКластер не реагирует — нужна маска."), true);
            return;
        }
        if (WorldWalkerData.getSparkLevel(sp) >= WorldWalkerData.MAX_LEVEL) {
            sp.displayClientMessage(Component.literal("§c20 уровень Искры — кластер не усваивается."), true);
            return;
        }
        // A nonzero start means a hold is already running. Right-click events repeated during the
        // hold must not restart the timer, or elapsed would never reach CHANNEL_TICKS.
        if (WorldWalkerData.getPLong(sp, "ww_cluster_use_start") > 0)
            return;
        WorldWalkerData.REQ_RMB_RELEASE.remove(sp.getUUID()); // an earlier release is not this hold's
        // This game time is the anchor from which onPlayerTick computes elapsed.
        WorldWalkerData.setPLong(sp, "ww_cluster_use_start", sl.getGameTime());
        sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                net.minecraft.sounds.SoundEvents.ENDER_DRAGON_GROWL,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.2f);
        sp.displayClientMessage(Component.literal("§dПоглощение скинтового кластера §8(Удерживай ПКМ)"), true);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp))
            return;
        ServerLevel sl = sp.level();
        long start = WorldWalkerData.getPLong(sp, "ww_cluster_use_start");
        if (start <= 0)
            return;
        // The main hand is preferred. If it does not hold a cluster, the off hand is taken even
        // when it holds something else, and the check below rejects that case.
        ItemStack hand = sp.getMainHandItem().getItem() == cluster() ? sp.getMainHandItem() : sp.getOffhandItem();
        // Switching both hands away from the cluster, or letting go of the button, resets the
        // start to 0 and abandons the hold without using up an item.
        if (hand.getItem() != cluster() || WorldWalkerData.REQ_RMB_RELEASE.remove(sp.getUUID())) {
            WorldWalkerData.setPLong(sp, "ww_cluster_use_start", 0);
            return;
        }
        // elapsed counts ticks since the click, so the channel phase covers elapsed values 0
        // through 59.
        long elapsed = sl.getGameTime() - start;
        if (elapsed < CHANNEL_TICKS) {
            // вихревой водоворот
            for (int k = 0; k < 8; k++) {
                // hFrac rises by 0.02 per tick, so each particle climbs the 2.6-block column in 50
                // ticks, and the eight particles are staggered by an eighth of the column. At
                // elapsed 10, k=0 gives hFrac 0.2 and h 0.52, while k=4 gives hFrac 0.7 and h
                // 1.82.
                double hFrac = (elapsed * 0.02 + k / 8.0) % 1.0;
                double h = hFrac * 2.6;
                // The ring turns 0.35 radians per tick and the particles sit π/4 apart. The radius
                // breathes between 0.3 and 0.7 blocks.
                double ang = elapsed * 0.35 + k * Math.PI / 4;
                double r = 0.5 + 0.2 * Math.sin(elapsed * 0.2 + k);
                double px = sp.getX() + Math.cos(ang) * r;
                double pz = sp.getZ() + Math.sin(ang) * r;
                // The colour depends on hFrac, so each particle changes colour band as it rises
                // and wraps back to the first band at the bottom.
                DustParticleOptions opt = hFrac < 0.33 ? VORTEX_PINK : (hFrac < 0.66 ? VORTEX_PURPLE : VORTEX_MAGENTA);
                sl.sendParticles(opt, false, true, px, sp.getY() + h, pz, 1, 0, 0.05, 0, 0.02);
            }
            // Returning here keeps the completion block from running until elapsed reaches
            // CHANNEL_TICKS.
            return;
        }
        // завершение — применить
        // Проверяем shift для двойного потребления
        boolean dbl = sp.isShiftKeyDown() && hand.getCount() >= 2;
        // Holding shift with a single cluster falls back to a single use rather than failing.
        int times = dbl ? 2 : 1;
        // times is 2 only when the stack has at least two clusters, so the shrink cannot take more
        // than the stack holds.
        hand.shrink(times);
        // Each applyCluster call rolls its own random amounts and rereads levels and caps, so a
        // double use gives two independent rolls, not one roll doubled.
        for (int i = 0; i < times; i++) {
            applyCluster(sp);
        }
        sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                net.minecraft.sounds.SoundEvents.WARDEN_SONIC_BOOM,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.0f);
        completionBurst(sl, sp);
        sp.displayClientMessage(Component.literal("§d✦ Синергия кластера поглощена! §8(" + (dbl ? "×2" : "×1") + ")"),
                true);
        // Without this reset, the next tick would still see elapsed at or above CHANNEL_TICKS and
        // consume another cluster.
        WorldWalkerData.setPLong(sp, "ww_cluster_use_start", 0);
        // Stamps the completion time under "ww_last_ability", the same key SkintUseHandler writes.
        WorldWalkerData.setPLong(sp, "ww_last_ability", sl.getGameTime());
    }

    /**
     * Rolls and grants one cluster's rewards to the player. The pool points, level points,
     * healing, food and Absorption effect are each applied in turn.
     */
    private static void applyCluster(ServerPlayer sp) {
        RandomSource r = sp.getRandom();
        int vLvl = WorldWalkerData.getVoidLevel(sp);
        int sLvl = WorldWalkerData.getSparkLevel(sp);
        // Void: случайно от 50 до 104
        // Spark: случайно от 149 до 259
        int voidE = 50 + r.nextInt(55);
        int sparkE = 149 + r.nextInt(111);
        // The Void and Spark pools are clamped with Math.min to the caps for the levels read at
        // the top of the method, before grantPoints below can raise those levels.
        WorldWalkerData.setPInt(sp, "ww_void_pts",
                Math.min(WorldWalkerData.voidCap(vLvl), WorldWalkerData.getVoidPoints(sp) + voidE));
        WorldWalkerData.setPInt(sp, "ww_spark_pts",
                Math.min(WorldWalkerData.sparkCap(sLvl), WorldWalkerData.getSparkPoints(sp) + sparkE));
        // Очки уровня Искры: 50–207, пока уровень < 20
        if (sLvl < WorldWalkerData.MAX_LEVEL)
            WorldWalkerData.grantPoints(sp, 0, 50 + r.nextInt(158));
        // Void Level (очки Void Level)
        if (vLvl < WorldWalkerData.MAX_LEVEL)
            WorldWalkerData.grantPoints(sp, 1, 10 + r.nextInt(43));
        // Лечение 8–12, излишек уходит в поглощение (не более 10)
        int heal = 8 + r.nextInt(5);
        // The overflow cap is 10 and halfHearts is false, so overflow healing up to 10 becomes
        // absorption without any rounding.
        applyHealWithAbsorption(sp, heal, 10, false);
        // Restores 3 to 6 food with saturation modifier 0.6.
        int hunger = 3 + r.nextInt(4);
        sp.getFoodData().eat(hunger, 0.6f);
        // Поглощение II на 5 минут
        sp.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 6000, 1, false, false, true));
    }

    /**
     * Хил с поглощением. Сначала заполняет сердечки, остаток работает как
     * поглощение (cap на maxAbsorption).
     */
    private static void applyHealWithAbsorption(ServerPlayer sp, int healAmount, int maxAbsorption,
            boolean halfHearts) {
        // Health is filled first and only the surplus becomes absorption. For example, at 15 of 20
        // health with healAmount 10, heal is 5, excess is 5, and 5 is added to the current
        // absorption. Because the amount is added to existing absorption, the cap limits each
        // call, not the total.
        float current = sp.getHealth();
        float max = sp.getMaxHealth();
        float heal = Math.min(healAmount, max - current);
        sp.setHealth(current + heal);
        float excess = healAmount - heal;
        if (excess > 0 && maxAbsorption > 0) {
            float absorb = Math.min(excess, maxAbsorption);
            if (halfHearts) {
                // округляем до половины сердца
                absorb = Math.round(absorb * 2) / 2.0f;
            }
            sp.setAbsorptionAmount(sp.getAbsorptionAmount() + absorb);
        }
    }

    /**
     * Plays the completion effects: a ring of 12 bursts spaced 30° apart at radius 0.8, one block
     * above the feet, plus an explosion, a flash and a sound.
     */
    private static void completionBurst(ServerLevel sl, ServerPlayer sp) {
        double x = sp.getX(), y = sp.getY() + 1, z = sp.getZ();
        for (int i = 0; i < 12; i++) {
            double ang = i * Math.PI / 6;
            sl.sendParticles(VORTEX_MAGENTA, false, true, x + Math.cos(ang) * 0.8, y, z + Math.sin(ang) * 0.8,
                    4, 0.1, 0.15, 0.1, 0.05);
        }
        sl.sendParticles(ParticleTypes.EXPLOSION, x, y, z, 2, 0.3, 0.3, 0.3, 0);
        sl.sendParticles(ParticleTypes.FLASH, x, y + 0.5, z, 1, 0, 0, 0, 0);
        sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(), net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(),
                net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.2f);
    }

    // ── Кластер в лаве: взрыв с разлётом скинта ───────
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // This runs for every entity on every tick, so the cheap type and item checks come before
        // the lava test.
        if (!(event.getEntity() instanceof net.minecraft.world.entity.item.ItemEntity item))
            return;
        if (item.getItem().getItem() != cluster())
            return;
        if (!item.isInLava())
            return;
        // Both the spawning and the knockback happen only on the server level.
        if (!(item.level() instanceof ServerLevel sl))
            return;
        Vec3 c = item.position();
        // The whole entity is discarded whatever its stack count, and the drop count below does
        // not depend on it.
        item.discard();
        // Несколько кусков скинта разлетаются
        int n = 4 + sl.random.nextInt(5);
        for (int i = 0; i < n; i++) {
            double ang = sl.random.nextDouble() * Math.PI * 2.0;
            // Horizontal speed is 0.15 to 0.4 in a random direction, and upward speed is 0.3 to
            // 0.5.
            double spd = 0.15 + sl.random.nextDouble() * 0.25;
            net.minecraft.world.entity.item.ItemEntity drop = new net.minecraft.world.entity.item.ItemEntity(sl, c.x,
                    c.y + 0.4, c.z,
                    new ItemStack(
                            net.mcreator.worldwalkers.init.WalkerItems.skint()),
                    Math.cos(ang) * spd, 0.3 + sl.random.nextDouble() * 0.2, Math.sin(ang) * spd);
            // The 25-tick pickup delay keeps the pieces from being collected as they spawn.
            drop.setPickUpDelay(25);
            sl.addFreshEntity(drop);
        }
        // Отталкивание сущностей + взрыв
        net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(
                c.x - 6, c.y - 4, c.z - 6, c.x + 6, c.y + 4, c.z + 6);
        for (net.minecraft.world.entity.LivingEntity e : sl.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class,
                box)) {
            Vec3 away = e.position().subtract(c).normalize();
            // Strength falls by 0.2 per block of distance and stops falling at 0.3 from 6 blocks
            // out. An entity 2 blocks away gets 1.1. The vertical push is always 0.6.
            double str = 1.5 - Math.min(1.2, e.position().distanceTo(c) * 0.2);
            e.push(away.x * str, 0.6, away.z * str);
            // Marks the entity so that its changed velocity is sent to the client.
            e.hurtMarked = true;
        }
        sl.sendParticles(ParticleTypes.EXPLOSION, c.x, c.y + 0.5, c.z, 4, 0.4, 0.3, 0.4, 0);
        sl.sendParticles(VORTEX_MAGENTA, c.x, c.y + 0.5, c.z, 40, 0.8, 0.6, 0.8, 0.1);
        sl.sendParticles(ParticleTypes.FLASH, c.x, c.y + 1, c.z, 1, 0, 0, 0, 0);
        sl.playSound(null, c.x, c.y, c.z, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.2f, 0.8f);
        sl.playSound(null, c.x, c.y, c.z, net.minecraft.sounds.SoundEvents.WITHER_AMBIENT,
                net.minecraft.sounds.SoundSource.AMBIENT, 0.4f, 0.7f);
    }
}
