/*
 * Runs the void-stone mechanics on the server: a right-click with the stone starts a timed
 * channel, each player tick checks and advances it, and a stone item entity that touches lava
 * bursts into crystals. The channel's only shared state is a start game time stored under
 * ww_stone_use_start, where zero means idle, plus a release set in WorldWalkerData that can cancel
 * it. After CHANNEL_TICKS of holding, the stones are used up and applyStone adds rolled void and
 * spark points. The vortex colors and the twelve-step GRAD gradient are built once in the static
 * block and feed the particle effects.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(
   modid = "worldwalkers"
)
public class VoidStoneHandler {
   /**
    * Length of the absorb channel in game ticks.
    */
   public static final int CHANNEL_TICKS = 60;
   /**
    * The three vortex colors are picked by particle height in the channel effect; VORTEX_PURPLE is
    * also used for the completion and lava bursts.
    */
   private static final DustParticleOptions VORTEX_GREEN;
   private static final DustParticleOptions VORTEX_BLACK;
   private static final DustParticleOptions VORTEX_PURPLE;
   /**
    * Twelve opaque colors from buildGrad, one per particle puff in completionBurst's ring.
    */
   private static final int[] GRAD;

   /**
    * The first six entries step from g to b at t = 0, 0.2, … 1.0, and the next six step from b to
    * p the same way, so b's color appears twice, at indices 5 and 6.
    */
   private static int[] buildGrad() {
      int[] c = new int[12];
      int g = -11141291;
      int b = -15066598;
      int p = -5635841;

      int i;
      for(i = 0; i < 6; ++i) {
         c[i] = mix(g, b, i / 5.0F);
      }

      for(i = 0; i < 6; ++i) {
         c[6 + i] = mix(b, p, i / 5.0F);
      }

      return c;
   }

   /**
    * Blends each RGB channel linearly and rounds it; for example a red of 0 toward 200 at t = 0.2
    * gives 40. The alpha of both inputs is ignored and the result is always fully opaque, and t is
    * expected to be in 0..1.
    */
   private static int mix(int a, int b, float t) {
      int ar = a >> 16 & 255;
      int ag = a >> 8 & 255;
      int ab = a & 255;
      int br = b >> 16 & 255;
      int bg = b >> 8 & 255;
      int bb = b & 255;
      int r = Math.round(ar + (br - ar) * t);
      int gg = Math.round(ag + (bg - ag) * t);
      int bl = Math.round(ab + (bb - ab) * t);
      return -16777216 | r << 16 | gg << 8 | bl;
   }

   /**
    * Puts twelve dust puffs on a ring of radius 0.8 at chest height, spaced π/6 apart, with puff i
    * colored GRAD[i] so the ring walks once through the gradient, then adds an explosion, a flash
    * and a sound.
    */
   private static void completionBurst(ServerLevel sl, ServerPlayer sp) {
      double x = sp.getX();
      double y = sp.getY() + 1.0;
      double z = sp.getZ();

      int i;
      double ang;
      for(i = 0; i < 12; ++i) {
         ang = i * Math.PI / 6.0;
         sl.sendParticles(new DustParticleOptions(GRAD[i], 1.3F), false, true, x + Math.cos(ang) * 0.8, y, z + Math.sin(ang) * 0.8, 4, 0.1, 0.15, 0.1, 0.05);
      }

      sl.sendParticles(ParticleTypes.EXPLOSION, x, y, z, 2, 0.3, 0.3, 0.3, 0.0);
      sl.sendParticles(ParticleTypes.FLASH, x, y + 0.5, z, 1, 0.0, 0.0, 0.0, 0.0);
      sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.6F, 1.4F);
   }

   /**
    * Looks the item up by registry id on each call; callers compare it by identity with stack
    * items.
    */
   public static Item stone() {
      return BuiltInRegistries.ITEM.getValue(ResourceLocation.fromNamespaceAndPath("worldwalkers", "voidcrystal"));
   }

   @SubscribeEvent
   public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
      if (event.getItemStack().getItem() == stone()) {
         if (event.getEntity() instanceof ServerPlayer sp) {
            ServerLevel sl = sp.level();
            // The event is cancelled before the checks, so the stone's normal use is blocked even
            // when the channel is refused.
            event.setCanceled(true);
            if (!WorldWalkerData.isActivated(sp)) {
               sp.displayClientMessage(Component.literal("§cКамень не реагирует — нужна маска."), true);
            } else {
               int vLvl = WorldWalkerData.getVoidLevel(sp);
               if (vLvl >= WorldWalkerData.MAX_LEVEL) {
                  sp.displayClientMessage(Component.literal("§c20 уровень Пустотной — камень не усваивается."), true);
               } else if (WorldWalkerData.getPLong(sp, "ww_stone_use_start") > 0L) {
                  // already channeling
               } else {
                  WorldWalkerData.REQ_RMB_RELEASE.remove(sp.getUUID()); // an earlier release is not this hold's
                  // A nonzero game time marks the channel as running; onPlayerTick reads it each
                  // tick and clears it back to 0.
                  WorldWalkerData.setPLong(sp, "ww_stone_use_start", sl.getGameTime());
                  sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 0.5F, 1.4F);
                  sp.displayClientMessage(Component.literal("§5Поглощение пустотного камня §8(Удерживай ПКМ)"), true);
               }
            }
         }
      }
   }

   @SubscribeEvent
   public static void onPlayerTick(PlayerTickEvent.Post event) {
      if (event.getEntity() instanceof ServerPlayer sp) {
         ServerLevel sl = sp.level();
         long start = WorldWalkerData.getPLong(sp, "ww_stone_use_start");
         // The channel only progresses while the stone stays in a hand and the button held;
         // switching items or letting go resets the start time and drops progress.
         if (start > 0L) {
            // The main hand wins when it holds the stone; otherwise the off hand is taken, and if
            // that also lacks the stone the next check resets the channel.
            ItemStack hand = sp.getMainHandItem().getItem() == stone() ? sp.getMainHandItem() : sp.getOffhandItem();
            // Removing the player's UUID both tests and consumes a pending release request, so a
            // single release cancels only one channel.
            if (hand.getItem() != stone() || WorldWalkerData.REQ_RMB_RELEASE.remove(sp.getUUID())) {
               WorldWalkerData.setPLong(sp, "ww_stone_use_start", 0L);
            } else {
               // With CHANNEL_TICKS at 60, the vortex shows for elapsed 0..59 and the stone is
               // used up on the tick elapsed reaches 60.
               long elapsed = sl.getGameTime() - start;
               if (elapsed < CHANNEL_TICKS) {
                  for(int k = 0; k < 8; ++k) {
                     // Each particle climbs 0.02 of the column per tick and wraps at the top; k/8
                     // staggers the eight. At elapsed 10 and k = 3, hFrac is 0.575, so h is about
                     // 1.5 and the particle is drawn black.
                     double hFrac = (elapsed * 0.02 + k / 8.0) % 1.0;
                     double h = hFrac * 2.6;
                     // The ring turns 0.35 rad per tick with the eight particles π/4 apart, and
                     // its radius sways between 0.3 and 0.7.
                     double ang = elapsed * 0.35 + k * (Math.PI / 4);
                     double r = 0.5 + 0.2 * Math.sin(elapsed * 0.2 + k);
                     double px = sp.getX() + Math.cos(ang) * r;
                     double pz = sp.getZ() + Math.sin(ang) * r;
                     DustParticleOptions opt = hFrac < 0.33 ? VORTEX_GREEN : (hFrac < 0.66 ? VORTEX_BLACK : VORTEX_PURPLE);
                     sl.sendParticles(opt, false, true, px, sp.getY() + h, pz, 1, 0.0, 0.05, 0.0, 0.02);
                  }

               } else {
                  // Sneaking with at least two stones in the stack spends two and applies the
                  // stone twice; otherwise one stone is spent.
                  boolean dbl = sp.isShiftKeyDown() && hand.getCount() >= 2;
                  int times = dbl ? 2 : 1;
                  hand.shrink(times);

                  for(int i = 0; i < times; ++i) {
                     applyStone(sp);
                  }

                  sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 0.8F, 1.2F);
                  sl.sendParticles(VORTEX_PURPLE, false, true, sp.getX(), sp.getY() + 1.5, sp.getZ(), 30, 0.6, 0.8, 0.6, 0.06);
                  completionBurst(sl, sp);
                  sp.displayClientMessage(Component.literal("§5✦ Синергия поглощена! §8(" + (dbl ? "×2" : "×1") + ")"), true);
                  // Clearing the start lets a new right-click begin another channel; the
                  // completion time is also stored under ww_last_ability.
                  WorldWalkerData.setPLong(sp, "ww_stone_use_start", 0L);
                  WorldWalkerData.setPLong(sp, "ww_last_ability", sl.getGameTime());
               }
            }
         }
      }
   }

   /**
    * Adds 149..259 void points and 50..104 spark points, each capped by the cap for the level read
    * at the start of the call, then calls grantPoints with id 1 (50..207) and id 0 (10..52) only
    * while the matching level is below MAX_LEVEL. When two stones are used, the second call reads
    * the levels again.
    */
   private static void applyStone(ServerPlayer sp) {
      RandomSource r = sp.getRandom();
      int vLvl = WorldWalkerData.getVoidLevel(sp);
      int sLvl = WorldWalkerData.getSparkLevel(sp);
      int voidE = 149 + r.nextInt(111);
      int sparkE = 50 + r.nextInt(55);
      WorldWalkerData.setPInt(sp, "ww_void_pts", Math.min(WorldWalkerData.voidCap(vLvl), WorldWalkerData.getVoidPoints(sp) + voidE));
      WorldWalkerData.setPInt(sp, "ww_spark_pts", Math.min(WorldWalkerData.sparkCap(sLvl), WorldWalkerData.getSparkPoints(sp) + sparkE));
      if (vLvl < WorldWalkerData.MAX_LEVEL) {
         WorldWalkerData.grantPoints(sp, 1, 50 + r.nextInt(158));
      }

      if (sLvl < WorldWalkerData.MAX_LEVEL) {
         WorldWalkerData.grantPoints(sp, 0, 10 + r.nextInt(43));
      }

   }

   @SubscribeEvent
   public static void onEntityTick(EntityTickEvent.Post event) {
      // Any stone item entity that is in lava on the server is removed and bursts in the same
      // tick.
      if (event.getEntity() instanceof ItemEntity item) {
         if (item.getItem().getItem() == stone()) {
            if (item.isInLava()) {
               if (item.level() instanceof ServerLevel sl) {
                  Vec3 c = item.position();
                  item.discard();
                  // Spawns 4 to 8 crystals, each thrown in a random horizontal direction at
                  // 0.15..0.4 with an upward speed of 0.3..0.5.
                  int n = 4 + sl.random.nextInt(5);

                  for(int i = 0; i < n; ++i) {
                     double ang = sl.random.nextDouble() * Math.PI * 2.0;
                     double spd = 0.15 + sl.random.nextDouble() * 0.25;
                     ItemEntity drop = new ItemEntity(sl, c.x, c.y + 0.4, c.z, new ItemStack(CrystalHandler.crystal()), Math.cos(ang) * spd, 0.3 + sl.random.nextDouble() * 0.2, Math.sin(ang) * spd);
                     // The 25-tick pickup delay keeps the crystals from being collected before
                     // they scatter.
                     drop.setPickUpDelay(25);
                     sl.addFreshEntity(drop);
                  }

                  // Living entities within 6 blocks horizontally and 4 vertically of the burst are
                  // knocked back.
                  AABB box = new AABB(c.x - 6.0, c.y - 4.0, c.z - 6.0, c.x + 6.0, c.y + 4.0, c.z + 6.0);

                  for(LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, box)) {
                     Vec3 away = e.position().subtract(c).normalize();
                     // Push strength is 1.5 at the center and drops 0.2 per block, down to a floor
                     // of 0.3 from 6 blocks out; at 3 blocks it is 0.9. The upward push is always
                     // 0.6.
                     double str = 1.5 - Math.min(1.2, e.position().distanceTo(c) * 0.2);
                     e.push(away.x * str, 0.6, away.z * str);
                     // Marks the entity so its changed velocity is sent to clients.
                     e.hurtMarked = true;
                  }

                  sl.sendParticles(ParticleTypes.EXPLOSION, c.x, c.y + 0.5, c.z, 4, 0.4, 0.3, 0.4, 0.0);
                  sl.sendParticles(VORTEX_PURPLE, c.x, c.y + 0.5, c.z, 40, 0.8, 0.6, 0.8, 0.1);
                  sl.sendParticles(ParticleTypes.FLASH, c.x, c.y + 1.0, c.z, 1, 0.0, 0.0, 0.0, 0.0);
                  sl.playSound(null, c.x, c.y, c.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.2F, 0.8F);
                  sl.playSound(null, c.x, c.y, c.z, SoundEvents.WITHER_AMBIENT, SoundSource.AMBIENT, 0.4F, 0.7F);
               }

            }
         }
      }
   }

   static {
      // The colors use the same values as the gradient ends in buildGrad, and they are set before
      // GRAD is built.
      VORTEX_GREEN = new DustParticleOptions(-11141291, 1.2F);
      VORTEX_BLACK = new DustParticleOptions(-15066598, 1.2F);
      VORTEX_PURPLE = new DustParticleOptions(-5635841, 1.2F);
      GRAD = buildGrad();
   }
}
