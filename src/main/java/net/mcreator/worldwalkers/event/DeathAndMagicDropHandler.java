/*
 * Turns deaths into lost and recoverable spark and void points. A player's death subtracts a
 * difficulty-scaled percentage of both totals and scatters the loss as spark item entities whose
 * CUSTOM_DATA holds the amounts, an owner and a lifetime. A mob that dies after a magic hit drops
 * unowned tagged sparks as well. On each player tick, nearby tagged sparks and tagged sparks in
 * the inventory are turned into points, while the item-entity tick turns expired sparks into small
 * experience orbs. Any anti-spark item near an activated player subtracts points, and the
 * ww_death_spark flag is what the three spark scans require.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.mcreator.worldwalkers.init.WorldwalkersModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Смерть/убийство магией: потеря очков ОМП + выпадение искр/осколков с вариацией и зачарованными. */
@EventBusSubscriber(modid = "worldwalkers")
public class DeathAndMagicDropHandler {

    /* ===== 1) СМЕРТЬ ИГРОКА → ПОТЕРЯ ОЧКОВ ОМП + ВЫПАДЕНИЕ ИСКРЫ ===== */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        ServerLevel sl = sp.level();
        Difficulty d = sl.getDifficulty();
        // Maximum percent by difficulty is HARD 6, NORMAL 4, EASY 2, and 1 for anything else.
        int range = d == Difficulty.HARD ? 6 : d == Difficulty.NORMAL ? 4 : d == Difficulty.EASY ? 2 : 1;
        // On NORMAL, nextInt(4) gives 0..3, so 1..4% is lost.
        int pct = 1 + sp.getRandom().nextInt(range); // 1..range %

        // Integer division rounds down: a total of 250 at 3% loses 7, and any total below 100/pct
        // loses 0, which can end the method at the check below.
        int sparkLoss = WorldWalkerData.getSparkTotal(sp) * pct / 100;
        int voidLoss  = WorldWalkerData.getVoidTotal(sp)  * pct / 100;
        if (sparkLoss <= 0 && voidLoss <= 0) return;
        // Points are taken before any sparks spawn, so the player gets them back only by
        // collecting the sparks.
        WorldWalkerData.subtractPoints(sp, 0, sparkLoss);
        WorldWalkerData.subtractPoints(sp, 1, voidLoss);

        // раскидываем искры/осколки вокруг точки смерти
        int rs = sparkLoss, rv = voidLoss;
        Vec3 base = sp.position();
        // Each pass spawns one spark that carries a share of both remainders: 4..7 when enchanted,
        // otherwise 2..3, or 1 when only 1 is left, always capped by what remains; with rs=7, rv=1
        // and no enchantment, sv is 2 or 3 and vv is 1.
        while (rs > 0 || rv > 0) {
            boolean ench = sl.random.nextFloat() < 0.25f; // ≈25% зачарованная
            int sv = rs <= 0 ? 0 : Math.min(rs, ench ? 4 + sl.random.nextInt(4) : (rs <= 1 ? 1 : 2 + sl.random.nextInt(2)));
            int vv = rv <= 0 ? 0 : Math.min(rv, ench ? 4 + sl.random.nextInt(4) : (rv <= 1 ? 1 : 2 + sl.random.nextInt(2)));
            if (sv <= 0 && vv <= 0) break;
            // The owner UUID string limits floor pickup to the player who died.
            spawnSpark(sl, base, sv, vv, sp.getUUID().toString(), ench);
            rs -= sv; rv -= vv;
        }
        // за каждые 10 потерянных очков — 4% шанс выронить кристалл
        int rolls = (sparkLoss + voidLoss) / 10;
        for (int i = 0; i < rolls; i++)
            if (sl.random.nextFloat() < 0.04f) CrystalHandler.dropCrystal(sl, sp.position().add(0, 0.5, 0));
        sp.displayClientMessage(Component.literal("§c✦ Смерть ослабила ОМП: −" + pct + "% очков. Собери выпавшие спарки!"), false);
    }

    /* ===== 2) УБИЙСТВО МОБА МАГИЕЙ → искры с дропа ===== */
    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent e) {
        net.minecraft.world.entity.LivingEntity mob = e.getEntity();
        // The same death event reaches onPlayerDeath, so players are skipped here.
        if (mob instanceof ServerPlayer) return;
        if (!WorldWalkerData.wasMagicHit(mob)) return;
        if (!(mob.level() instanceof ServerLevel sl)) return;

        // base is max health / 10, rounded, with a floor of 1, and count adds 0..max(1, base/2): a
        // 20-health mob has base 2 and drops 2 or 3 sparks.
        int base = Math.max(1, Math.round(mob.getMaxHealth() / 10.0f));
        int count = base + sl.random.nextInt(Math.max(1, base / 2) + 1);

        for (int i = 0; i < count; i++) {
            boolean ench = sl.random.nextFloat() < 0.15f;
            int sv = ench ? 4 + sl.random.nextInt(4) : 2 + sl.random.nextInt(2);
            // The void amount is half the spark amount, rounded down with a floor of 1, so sv 3
            // gives vv 1 and sv 7 gives vv 3.
            int vv = Math.max(1, sv / 2);
            // The empty owner leaves out ww_owner, so any activated player can collect these.
            spawnSpark(sl, mob.position(), sv, vv, "", ench);
        }
    }

    /* ===== 3) ПОДБОР ИСКРОПОДОБНЫХ АЙТЕМОВ (только наши + собственник-игрок) ===== */
    private static final net.minecraft.core.particles.DustParticleOptions SHARD_FIZZ =
            new net.minecraft.core.particles.DustParticleOptions(0xFFFFD700, 1.4f);

    @SubscribeEvent
    public static void onPickupScan(PlayerTickEvent.Post e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        // A dead body still ticks until respawn; it must not take its own death sparks back.
        if (!sp.isAlive()) return;
        ServerLevel sl = sp.level();
        // The scan does not check the item's pickup delay, so a spark converts as soon as it comes
        // within one block of the player's box.
        for (ItemEntity ie : sl.getEntitiesOfClass(ItemEntity.class, sp.getBoundingBox().inflate(1.0))) {
            ItemStack st = ie.getItem();
            if (st.getItem() != WalkerItems.spark()) continue; // только наш предмет-искра
            CompoundTag tg = st.getOrDefault(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY)
                    .copyTag();
            if (!tg.getBooleanOr("ww_death_spark", false)) continue; // не наша — не трогаем
            String owner = tg.getStringOr("ww_owner", "");
            // A spark without ww_owner reads as "" and is open to anyone; otherwise the owner must
            // match this player's UUID string.
            if (!owner.isEmpty() && !owner.equals(sp.getUUID().toString())) continue; // чужой — не трогаем

            int sv = tg.getIntOr("ww_sv", 0), vv = tg.getIntOr("ww_vv", 0);
            WorldWalkerData.grantPoints(sp, 0, sv);
            WorldWalkerData.grantPoints(sp, 1, vv);
            sl.sendParticles(SHARD_FIZZ, ie.getX(), ie.getY() + 0.3, ie.getZ(), 8, 0.3, 0.3, 0.3, 0.05);
            // Discarding the entity keeps the next tick from granting the same spark again.
            ie.discard();
            sl.playSound(null, sp.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.6f, 1.4f);
            sp.displayClientMessage(Component.literal("§e+" + sv + " ✦ Искра §8| §a+" + vv + " Пустотная §7(осколок)"), true);
        }

        // осколки, уже лежащие в инвентаре, тоже конвертируются в очки
        removeShardsFromInventory(sp);
    }

    /**
     * Сбор наших спарков из инвентаря: очки ОМП начисляются так же,
     * как при подборе с пола, стак уничтожается.
     */
    private static void removeShardsFromInventory(ServerPlayer sp) {
        // Sweeps every container slot, and unlike the floor scan it does not check the owner.
        for (int i = 0; i < sp.getInventory().getContainerSize(); i++) {
            ItemStack st = sp.getInventory().getItem(i);
            if (st.isEmpty() || st.getItem() != WalkerItems.spark()) continue;
            CompoundTag tg = st.getOrDefault(
                    DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY
            ).copyTag();
            if (!tg.getBooleanOr("ww_death_spark", false)) continue;
            WorldWalkerData.grantPoints(sp, 0, tg.getIntOr("ww_sv", 0));
            WorldWalkerData.grantPoints(sp, 1, tg.getIntOr("ww_vv", 0));
            // The amounts are read once per slot and the whole slot is cleared, whatever the stack
            // count.
            sp.getInventory().setItem(i, ItemStack.EMPTY);
        }
    }

    /* ===== 4) АВТО-ИСПАРЕНИЕ СПАРКОВ ПО ИСТЕЧЕНИИ ww_life ===== */
    @SubscribeEvent
    public static void onShardTick(EntityTickEvent.Post e) {
        // Fires for every entity tick and keeps only server-side item entities.
        if (!(e.getEntity() instanceof ItemEntity ie) || !(ie.level() instanceof ServerLevel sl)) return;
        ItemStack st = ie.getItem();
        if (st.getItem() != WalkerItems.spark()) return;
        CompoundTag tg = st.getOrDefault(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY)
                .copyTag();
        if (!tg.getBooleanOr("ww_death_spark", false)) return;
        // A spark without ww_life falls back to 6000 ticks.
        int life = tg.getIntOr("ww_life", 6000);
        // A life of 3600 expires the spark when its age reaches 3598.
        if (ie.getAge() >= life - 2) { // конец жизни → ванильный опыт + fizz
            // The spark turns into 1 or 2 experience regardless of its stored amounts.
            int xp = 1 + sl.random.nextInt(2);
            sl.addFreshEntity(new ExperienceOrb(sl, ie.getX(), ie.getY(), ie.getZ(), xp));
            sl.sendParticles(SHARD_FIZZ, ie.getX(), ie.getY() + 0.3, ie.getZ(), 8, 0.3, 0.3, 0.3, 0.05);
            ie.discard();
        }
    }

    /* ===== хелпер: спавн искры-осколка ===== */
    public static void spawnSpark(ServerLevel sl, Vec3 base, int sv, int vv, String owner, boolean ench) {
        ItemStack s = new ItemStack(WalkerItems.spark(), 1);
        CompoundTag tg = new CompoundTag();
        tg.putBoolean("ww_death_spark", true);
        tg.putInt("ww_sv", sv);
        tg.putInt("ww_vv", vv);
        // The key is left out when owner is empty, and readers treat a missing key as unowned.
        if (!owner.isEmpty()) tg.putString("ww_owner", owner);
        // 3−5 минут = 3600 − 6000 тиков до авто-тления
        tg.putInt("ww_life", 3600 + sl.random.nextInt(2401));
        s.set(DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.of(tg));
        // The glint is only visual; the caller already chose the larger amounts for enchanted
        // sparks.
        if (ench) s.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true); // эффект зачара
        // The spark lands up to one block away on each horizontal axis and half a block above
        // base.
        ItemEntity ie = new ItemEntity(sl, base.x + (sl.random.nextDouble() - 0.5) * 2,
                base.y + 0.5, base.z + (sl.random.nextDouble() - 0.5) * 2, s);
        // The delay affects only vanilla pickup; the tick scan above ignores it.
        ie.setPickUpDelay(10);
        sl.addFreshEntity(ie);
    }

    /*
     * ===== 5) АНТИ-ИСКРА (item entity "anti_spark") =====
     * Антипод обычного спарка: при подборе СПИСЫВАЕТ 1..2 очка
     * ОМП каждой категории (спарк и пустотная).
     */
    private static final net.minecraft.core.particles.DustParticleOptions ANTI_SPARK_DUST =
            new net.minecraft.core.particles.DustParticleOptions(0xFF1A1A2A, 1.3f);

    @SubscribeEvent
    public static void onAntiSparkScan(PlayerTickEvent.Post e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        ServerLevel sl = sp.level();
        // No tag or owner check is made: any anti-spark within a block is consumed, one roll per
        // entity, whatever its stack count.
        for (ItemEntity ie : sl.getEntitiesOfClass(ItemEntity.class, sp.getBoundingBox().inflate(1.0))) {
            if (ie.getItem().getItem() != WorldwalkersModItems.ANTI_SPARK.get()) continue;
            // 1..2 очка каждым типом.
            int d = 1 + sp.getRandom().nextInt(2);
            WorldWalkerData.subtractPoints(sp, 0, d);
            WorldWalkerData.subtractPoints(sp, 1, d);
            sl.sendParticles(ANTI_SPARK_DUST, ie.getX(), ie.getY() + 0.3, ie.getZ(), 8, 0.3, 0.3, 0.3, 0.05);
            ie.discard();
            sl.sendParticles(new net.minecraft.core.particles.DustParticleOptions(0xFF7700AA, 1.3f),
                    false, true, sp.getX(), sp.getY() + 1, sp.getZ(), 8, 0.3, 0.3, 0.3, 0.05);
            sp.displayClientMessage(Component.literal("§5✧ Анти-спарк забрал −" + d + " очков…"), true);
        }
    }
}
