/*
 * Handles the toggled Void Strike state on the server. A queued REQ_VOID_STRIKE request turns it
 * off, or turns it on after checks, and the player tick keeps it alive for up to 1200 ticks while
 * it slowly drains void points. While it is on, sword or axe hits by the player deal extra damage,
 * cost points and stamp the victim with a hit time. onDeath reads that stamp so a kill within 100
 * ticks of a strike hit can drop crystals.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(
   modid = "worldwalkers"
)
public class VoidStrikeHandler {
   private static final DustParticleOptions VS_GREEN;

   /**
    * The state lives in the player's persisted ww_vs_active flag, not in a field.
    */
   public static boolean isActive(ServerPlayer sp) {
      return WorldWalkerData.getPBool(sp, "ww_vs_active");
   }

   @SubscribeEvent
   public static void onPlayerTick(PlayerTickEvent.Post event) {
      if (event.getEntity() instanceof ServerPlayer sp) {
         ServerLevel sl = sp.level();
         long now = sl.getGameTime();
         // The request is consumed every tick; turning the strike off needs no checks, while
         // turning it on needs activation and at least 30 void points.
         if (WorldWalkerData.REQ_VOID_STRIKE.remove(sp.getUUID())) {
            if (isActive(sp)) {
               WorldWalkerData.setPBool(sp, "ww_vs_active", false);
               sp.displayClientMessage(Component.literal("§a✦ Пустотный удар выключен."), true);
            } else if (!WorldWalkerData.isActivated(sp)) {
               sp.displayClientMessage(Component.literal("§cОМП неактивен."), true);
            } else if (WorldWalkerData.getVoidPoints(sp) < 30) {
               sp.displayClientMessage(Component.literal("§cНужно ≥30 Пустотной для Пустотного удара."), true);
            } else {
               // The activation cost of 5 points is less than the required 30, so a player keeps
               // at least 25 points after starting.
               WorldWalkerData.consumePoints(sp, 1, 5);
               WorldWalkerData.setPBool(sp, "ww_vs_active", true);
               // The strike lasts 1200 ticks, 60 seconds at the normal 20 ticks per second.
               WorldWalkerData.setPLong(sp, "ww_vs_until", now + 1200L);
               sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 0.7F, 1.4F);
               sp.displayClientMessage(Component.literal("§a✦ Пустотный удар включён! §8(−5 Пустотной, до 60 сек)"), true);
               CrystalHandler.spawnNearPlayer(sl, sp);
            }
         }

         if (isActive(sp)) {
            // The strike stays on while the deadline is not passed and void points remain;
            // otherwise it is switched off on this tick.
            if (now <= WorldWalkerData.getPLong(sp, "ww_vs_until") && WorldWalkerData.getVoidPoints(sp) > 0) {
               if (now % 2L == 0L) {
                  sl.sendParticles(VS_GREEN, false, true, sp.getX(), sp.getY() + 1.0, sp.getZ(), 2, 0.4, 0.4, 0.4, 0.02);
               }

               // Once every 20 ticks there is a 75% chance to drain one point, about 0.75 per
               // second, and a 0.3% chance to spawn a crystal.
               if (now % 20L == 0L) {
                  if (sp.getRandom().nextFloat() < 0.75F) {
                     WorldWalkerData.consumePoints(sp, 1, 1);
                  }

                  if (sp.getRandom().nextFloat() < 0.003F) {
                     CrystalHandler.spawnNearPlayer(sl, sp);
                  }
               }
            } else {
               WorldWalkerData.setPBool(sp, "ww_vs_active", false);
               sp.displayClientMessage(Component.literal("§7Пустотный удар угас."), true);
            }
         }

      }
   }

   @SubscribeEvent
   public static void onIncomingDamage(LivingIncomingDamageEvent event) {
      // Only the attacker's main-hand item is checked; the damage type does not matter.
      if (event.getSource().getEntity() instanceof ServerPlayer sp) {
         if (isActive(sp)) {
            ItemStack weapon = sp.getMainHandItem();
            if (weapon.is(ItemTags.SWORDS) || weapon.is(ItemTags.AXES)) {
               // The bonus of 2 or 3 and the cost of 2 or 3 are rolled independently.
               int bonus = 2 + sp.getRandom().nextInt(2);
               event.setAmount(event.getAmount() + bonus);
               WorldWalkerData.consumePoints(sp, 1, 2 + sp.getRandom().nextInt(2));
               LivingEntity victim = event.getEntity();
               if (victim.level() instanceof ServerLevel vsl) {
                  vsl.sendParticles(VS_GREEN, false, true, victim.getX(), victim.getY() + 1.0, victim.getZ(), 6, 0.4, 0.4, 0.4, 0.03);
               }

               // The stamped game time is what onDeath checks for crediting a kill.
               victim.getPersistentData().putLong("ww_vs_hit", victim.level().getGameTime());
               WorldWalkerData.markMagicHit(victim);
            }
         }
      }
   }

   @SubscribeEvent
   public static void onDeath(LivingDeathEvent event) {
      LivingEntity victim = event.getEntity();
      // Players who die are never credited with crystals.
      if (!(victim instanceof ServerPlayer)) {
         // Victims never hit by the strike read 0 and are never credited.
         long hitAt = victim.getPersistentData().getLongOr("ww_vs_hit", 0L);
         // A kill counts only within 100 ticks of the last strike hit, and only if the killing
         // source is a player.
         if (hitAt > 0L && victim.level().getGameTime() - hitAt <= 100L) {
            if (event.getSource().getEntity() instanceof ServerPlayer sp) {
               ServerLevel sl = (ServerLevel)victim.level();
               // The drop chance depends on the killer's void level; a third of successful drops
               // give two crystals instead of one.
               if (sp.getRandom().nextFloat() < WorldWalkerData.voidStrikeDropChance(WorldWalkerData.getVoidLevel(sp))) {
                  int count = sp.getRandom().nextFloat() < 0.33333334F ? 2 : 1;

                  for(int i = 0; i < count; ++i) {
                     CrystalHandler.dropCrystal(sl, victim.position().add(0.0, 0.5, 0.0));
                  }
               }

            }
         }
      }
   }

   static {
      VS_GREEN = new DustParticleOptions(-11141291, 1.1F);
   }
}
