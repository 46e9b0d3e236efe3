/*
 * Awards points for hostile mob and boss kills and for smelting netherite ingots, to activated
 * players only. onMobDeath sorts the killed entity into a reward tier with instanceof tests, rolls
 * a random base from that tier, adds it to both tracks 0 and 1 and shows the granted amounts on
 * the action bar. onSmelted adds a random 2 to 5 to both tracks when the smelted result is a
 * netherite ingot. An entity that fits no tier ends the handler with no award.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.breeze.Breeze;
import net.minecraft.world.entity.monster.creaking.Creaking;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Источники очков (Искра и Пустотная):
 *  - убийство враждебных мобов и боссов
 *  - плавка незерита в печи
 */
@EventBusSubscriber(modid = "worldwalkers")
public class FarmingHandler {

    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event) {
        // getEntity on the damage source is the responsible entity, so projectile kills by the
        // player count too.
        if (!(event.getSource().getEntity() instanceof ServerPlayer sp)) return;
        if (sp.level().isClientSide()) return;
        if (!WorldWalkerData.isActivated(sp)) return;

        LivingEntity entity = event.getEntity();
        int base;
        // Each range is a base plus nextInt(n), which yields 0 to n-1: dragon 25 to 30, wither 12
        // to 16, warden 8 to 10, elder guardian 6 to 8.
        if (entity instanceof EnderDragon) {
            base = 25 + sp.getRandom().nextInt(6);
        } else if (entity instanceof WitherBoss) {
            base = 12 + sp.getRandom().nextInt(5);
        } else if (entity instanceof Warden) {
            base = 8 + sp.getRandom().nextInt(3);
        } else if (entity instanceof ElderGuardian) {
            // ElderGuardian is tested before Guardian and WitherSkeleton before AbstractSkeleton,
            // so these subclasses land in the higher tier; reordering the branches would pay them
            // the lower amount.
            base = 6 + sp.getRandom().nextInt(3);
        } else if (entity instanceof WitherSkeleton
                || entity instanceof Ravager
                || entity instanceof IronGolem
                || entity instanceof Illusioner
                || entity instanceof Ghast
                || entity instanceof EnderMan
                || entity instanceof PiglinBrute
                || entity instanceof Breeze
                || entity instanceof Shulker) {
            // This tier pays 3 or 4.
            base = 3 + sp.getRandom().nextInt(2);
        } else if (entity instanceof Blaze
                || entity instanceof Guardian
                || entity instanceof Creeper
                || entity instanceof Witch
                || entity instanceof Vex
                || entity instanceof Creaking
                || entity instanceof Hoglin
                || entity instanceof PolarBear
                || entity instanceof AbstractIllager) {
            // Pays 2 or 3; AbstractIllager catches every illager not matched above, while the
            // Illusioner is caught one tier earlier.
            base = 2 + sp.getRandom().nextInt(2);
        } else if (entity instanceof Zombie
                || entity instanceof AbstractSkeleton
                || entity instanceof Spider
                || entity instanceof CaveSpider
                || entity instanceof Slime
                || entity instanceof MagmaCube
                || entity instanceof Phantom
                || entity instanceof Silverfish
                || entity instanceof Endermite
                || entity instanceof ZombifiedPiglin
                || entity instanceof Piglin) {
            base = 1 + sp.getRandom().nextInt(2);
        } else {
            // Passive or unlisted entities, players included, give nothing.
            return;
        }

        // Both tracks get the same base, each call takes its own random source, and the return
        // values are what the message shows.
        int gotS = WorldWalkerData.addPoints(sp, 0, base, sp.getRandom());
        int gotV = WorldWalkerData.addPoints(sp, 1, base, sp.getRandom());
        // The message appears only if either track returned non-zero; Math.max shows a negative
        // return as 0, and the true flag puts it on the action bar.
        if (gotS != 0 || gotV != 0) {
            sp.displayClientMessage(Component.literal(
                    "§e+" + Math.max(0, gotS) + " ✦ Искра §8| §a+" + Math.max(0, gotV) + " Пустотная"), true);
        }
    }

    @SubscribeEvent
    public static void onSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!WorldWalkerData.isActivated(sp)) return;
        // A null result stack ends the handler before is is called on it.
        if (event.getSmelting() == null) return;
        if (event.getSmelting().is(Items.NETHERITE_INGOT)) {
            // 2 + nextInt(4) gives 2 to 5, paid once per event whatever the stack count; the
            // message shows base, not what addPoints returned.
            int base = 2 + sp.getRandom().nextInt(4);
            WorldWalkerData.addPoints(sp, 0, base, sp.getRandom());
            WorldWalkerData.addPoints(sp, 1, base, sp.getRandom());
            sp.displayClientMessage(Component.literal("§e+" + base + " ✦ за незерит"), true);
        }
    }
}
