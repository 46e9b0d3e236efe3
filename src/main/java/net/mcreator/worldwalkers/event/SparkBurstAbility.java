/*
 * Runs a delayed area attack for a player. tryBurst checks the cooldown, pays the scaled point
 * cost and queues a charge in the shared CHARGES list. The server post-tick handler then advances
 * every queued charge. For the charge's first 39 ticks it draws an orbiting particle ring around
 * its owner. On tick 40 it detonates, damaging and knocking back nearby living entities, and is
 * removed.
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

@EventBusSubscriber(modid = "worldwalkers")
public class SparkBurstAbility {
    private static final DustParticleOptions SPARK_CORE  = new DustParticleOptions(0xFFFFD700, 1.8f);
    private static final DustParticleOptions SPARK_GLOW  = new DustParticleOptions(0xFFFFFFAA, 2.4f);
    private static final int BURST_COST = 25;
    /**
     * Cooldown in ticks, added to the game time passed to tryBurst; at 20 ticks per second this is
     * 30 seconds.
     */
    private static final int BURST_CD   = 600;
    /**
     * Ticks from queuing to detonation; the handler counts from 1, so a charge fires on its 40th
     * server tick after being queued.
     */
    private static final int CHARGE_TICKS = 40;

    /**
     * One pending burst, tied to the player and level it started in; tick counts server ticks
     * since queuing.
     */
    private static class BurstCharge {
        final ServerPlayer owner; final ServerLevel level; int tick;
        BurstCharge(ServerPlayer p, ServerLevel l) { owner=p; level=l; tick=0; }
    }
    /**
     * Pending bursts of all players: tryBurst appends, and onServerTick removes them through its
     * iterator so removal during the loop does not break iteration.
     */
    private static final List<BurstCharge> CHARGES = new ArrayList<>();

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        Iterator<BurstCharge> it = CHARGES.iterator();
        while (it.hasNext()) {
            BurstCharge c = it.next(); c.tick++;
            ServerPlayer sp = c.owner;
            // A dead owner, or one who left the charge's level, drops the charge silently; the
            // points spent in tryBurst are not returned.
            if (sp==null||!sp.isAlive()||sp.level()!=c.level) { it.remove(); continue; }

            if (c.tick < CHARGE_TICKS) {
                // The radius swings between 0.4 and 2.0 blocks. The eight points sit π/4 apart and
                // the ring turns 0.4 rad per tick, while each point bobs ±0.3 around half a block
                // above the feet.
                double radius = 1.2+0.8*Math.sin(c.tick*0.3);
                for (int i=0;i<8;i++) {
                    double ang = c.tick*0.4+i*(Math.PI/4);
                    double px = sp.getX()+Math.cos(ang)*radius, pz = sp.getZ()+Math.sin(ang)*radius;
                    double py = sp.getY()+0.5+Math.sin(c.tick*0.5+i)*0.3;
                    c.level.sendParticles(SPARK_CORE,false,true,px,py,pz,2,0.05,0.05,0.05,0.01);
                    if (c.level.random.nextFloat()<0.6f)
                        c.level.sendParticles(SPARK_GLOW,false,true,px,py,pz,1,0.04,0.04,0.04,0.01);
                }
                // Plays a hum on ticks 10, 20 and 30 of the charge.
                if (c.tick%10==0)
                    c.level.playSound(null,sp.blockPosition(),SoundEvents.BEACON_AMBIENT,SoundSource.PLAYERS,0.6f,1.4f);
            } else {
                int sLvl = WorldWalkerData.getSparkLevel(sp);
                // Damage grows by 0.6 per spark level, read at detonation rather than at queuing;
                // e.g. level 5 gives 8 + 3 = 11.
                float dmg = 8f+sLvl*0.6f;
                Vec3 center = sp.position().add(0,1,0);
                c.level.sendParticles(SPARK_CORE,false,true,center.x,center.y,center.z,80,1.5,1.0,1.5,0.05);
                c.level.sendParticles(SPARK_GLOW,false,true,center.x,center.y,center.z,50,1.2,0.8,1.2,0.04);
                // A 16-block cube centred one block above the feet, so it reaches 8 blocks in each
                // direction.
                AABB area = AABB.ofSize(center,16,16,16);
                for (LivingEntity e : c.level.getEntitiesOfClass(LivingEntity.class,area)) {
                    // Skips the owner, matched by UUID, and any entity that is already dead.
                    if (e.getUUID().equals(sp.getUUID())||!e.isAlive()) continue;
                    WorldWalkerData.markMagicHit(e);
                    e.hurtServer(c.level,c.level.damageSources().playerAttack(sp),dmg);
                    Vec3 away = e.position().subtract(center).normalize();
                    // Knockback is 2.0 times the horizontal direction away from the centre, plus a
                    // fixed 0.8 upward; hurtMarked flags the velocity change to be sent to
                    // clients.
                    e.push(away.x*2.0,0.8,away.z*2.0); e.hurtMarked=true;
                }
                c.level.playSound(null,center.x,center.y,center.z,SoundEvents.GENERIC_EXPLODE,SoundSource.PLAYERS,1.2f,0.7f);
                c.level.playSound(null,center.x,center.y,center.z,SoundEvents.LIGHTNING_BOLT_IMPACT,SoundSource.PLAYERS,0.8f,1.4f);
                // The cost shown is recomputed with the level at detonation; the points themselves
                // were already taken in tryBurst.
                sp.displayClientMessage(Component.literal("§e✦ Искровой взрыв! §7(−"+WorldWalkerData.scaledCost(BURST_COST,sLvl)+")"),false);
                it.remove();
            }
        }
    }

    public static void tryBurst(ServerPlayer sp, ServerLevel sl, long now) {
        int sLvl = WorldWalkerData.getSparkLevel(sp);
        int scaled = WorldWalkerData.scaledCost(BURST_COST,sLvl);
        // The cooldown is checked before any points are taken, so a refused attempt costs nothing.
        // Remaining seconds round up: 45 ticks left gives 45/20 + 1 = 3.
        if (now<WorldWalkerData.getPLong(sp,"ww_burst_cd")) {
            sp.displayClientMessage(Component.literal("§cКулдаун взрыва: "+((WorldWalkerData.getPLong(sp,"ww_burst_cd")-now)/20L+1)+"с"),true); return;
        }
        // The cooldown and last-ability time are written only after payment succeeds, so a failed
        // payment leaves both unchanged.
        if (!WorldWalkerData.consumePoints(sp,0,scaled)) {
            sp.displayClientMessage(Component.literal("§cМало Искры (нужно "+scaled+")"),true); return;
        }
        WorldWalkerData.setPLong(sp,"ww_burst_cd",now+BURST_CD);
        WorldWalkerData.setPLong(sp,"ww_last_ability",now);
        CHARGES.add(new BurstCharge(sp,sl));
        sl.playSound(null,sp.blockPosition(),SoundEvents.BEACON_ACTIVATE,SoundSource.PLAYERS,0.7f,1.6f);
        sp.displayClientMessage(Component.literal("§eЗарядка искрового взрыва... (2 сек)"),true);
    }
}
