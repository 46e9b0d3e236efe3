/*
 * Watches every dropped item entity on the server and annihilates skint against skintonit. When an
 * entity holding one kind ticks, it looks for the closest live dropped stack of the other kind and
 * cancels equal counts from both in place. At their midpoint it spawns sparks through
 * DeathAndMagicDropHandler.spawnSpark, sometimes drops a crystal through CrystalHandler, and plays
 * two particle bursts and two sounds. Both entities tick, so the pair is handled by whichever
 * ticks first.
 */
package net.mcreator.worldwalkers.event;

import java.util.List;

import net.mcreator.worldwalkers.init.WalkerItems;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "worldwalkers")
public class AnnihilationHandler {

    /**
     * Dust colour and size for the two bursts sent at the annihilation point, one for each item
     * kind.
     */
    private static final DustParticleOptions SKINT_P   = new DustParticleOptions(0xFFFF66FF, 1.4f);
    private static final DustParticleOptions ANTI_P    = new DustParticleOptions(0xFF7700AA, 1.4f);

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Only live dropped item entities on the server side take part; client-side copies return
        // here.
        if (!(event.getEntity() instanceof ItemEntity item)) return;
        if (!(item.level() instanceof ServerLevel level)) return;
        if (!item.isAlive()) return;

        ItemStack stack = item.getItem();
        boolean isSkint   = stack.getItem() == WalkerItems.skint();
        boolean isAntimat = stack.getItem() == WalkerItems.skintonit();
        // Stacks of any other item leave here, so the entity search below runs only for the two
        // kinds.
        if (!isSkint && !isAntimat) return;

        ItemEntity       closest = null;
        // This is a squared distance, so the limit is 1.2 blocks between entity positions. The
        // search box below is wider, since it grows the bounding box by 1.2 on each side, and this
        // check narrows it. Only a strictly closer opposite stack replaces the current pick.
        double           minDist = 1.44;

        List<ItemEntity> nearby  = level.getEntitiesOfClass(ItemEntity.class,
                item.getBoundingBox().inflate(1.2));
        for (ItemEntity other : nearby) {
            if (other == item || !other.isAlive()) continue;
            ItemStack os   = other.getItem();
            boolean oSkint   = os.getItem() == WalkerItems.skint();
            boolean oAntimat = os.getItem() == WalkerItems.skintonit();
            // Only opposite kinds pair; two stacks of the same kind are ignored.
            if ((isSkint && oAntimat) || (isAntimat && oSkint)) {
                double d = item.distanceToSqr(other);
                if (d < minDist) { minDist = d; closest = other; }
            }
        }
        if (closest == null) return;

        ItemStack otherStack = closest.getItem();
        // Counts cancel one for one: 5 skint against 12 skintonit gives 5 pairs, which empties the
        // first stack and leaves 7. An emptied stack then reports the air item, so it matches
        // neither kind when the other entity ticks.
        int pairs = Math.min(stack.getCount(), otherStack.getCount());
        stack.shrink(pairs);
        otherStack.shrink(pairs);

        Vec3 center = item.position().add(closest.position()).scale(0.5);
        // Two to five sparks. Each is worth 1 or 2, plus 1 when at least 8 pairs cancelled, and
        // the second argument is half that value but never below 1.
        int sparks = 2 + level.random.nextInt(4);
        for (int i = 0; i < sparks; i++) {
            int v = 1 + level.random.nextInt(2) + (pairs >= 8 ? 1 : 0);
            DeathAndMagicDropHandler.spawnSpark(level, center, v, Math.max(1, v / 2), "", false);
        }
        
        // Reactions of 8 or more pairs have a one-in-ten chance of also dropping a crystal at the
        // midpoint.
        if (pairs >= 8 && level.random.nextFloat() < 0.10f) {
            CrystalHandler.dropCrystal(level, center);
        }

        level.sendParticles(SKINT_P,
                center.x, center.y, center.z, 20, 0.5, 0.5, 0.5, 0.08);
        level.sendParticles(ANTI_P,
                center.x, center.y, center.z, 20, 0.5, 0.5, 0.5, 0.08);

        // Passing a null player excludes no listener, so every player in range hears both sounds.
        level.playSound(null, center.x, center.y, center.z,
                SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.BLOCKS, 1.0f, 0.8f);
        level.playSound(null, center.x, center.y, center.z,
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 0.5f, 1.4f);
    }
}
