/*
 * Handles two per-player moves, both paid in spark points and both driven by request sets in
 * WorldWalkerData that each player tick takes: a toggled speed boost and a one-shot dash. The
 * boost is active while the player's UUID is in SPRINT_START, which holds its start time, and it
 * is applied as a movement-speed modifier rebuilt every tick; endSprint and the logout handler
 * remove the entry.
 */
package net.mcreator.worldwalkers.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "worldwalkers")
public class SprintAndDashHandler {

    private static final ResourceLocation SPRINT_ID =
            ResourceLocation.fromNamespaceAndPath("worldwalkers", "sprint_boost");

    private static final DustParticleOptions DASH_P =
            new DustParticleOptions(0xFFFFD700, 1.4F);

    /**
     * Game time at which each active sprint began; the presence of a key is what marks the sprint
     * as on.
     */
    private static final Map<UUID, Long> SPRINT_START = new HashMap<>();

    /** Ставит запрос на переключение искрового спринта для игрока */
    public static void requestSparkSprint(UUID id) {
        WorldWalkerData.REQ_SPARK_SPRINT.add(id);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel sl = sp.level();
        long now = sl.getGameTime();
        int sLvl = WorldWalkerData.getSparkLevel(sp);
        UUID id  = sp.getUUID();

        // ── СПРИНТ ИСКРОЙ ─────────────────────────────────────────
        if (WorldWalkerData.REQ_SPARK_SPRINT.remove(id)) {
            // A request while running turns the sprint off at no cost; otherwise it starts only if
            // the player is activated and the cost of 5, scaled by level, is paid, with no message
            // when payment fails.
            if (SPRINT_START.containsKey(id)) {
                endSprint(sp);
                sp.displayClientMessage(Component.literal("§7Искровой спринт выключен."), true);
            } else if (WorldWalkerData.isActivated(sp)) {
                int sCost = WorldWalkerData.scaledCost(5, sLvl);
                if (WorldWalkerData.consumePoints(sp, 0, sCost)) {
                    SPRINT_START.put(id, now);
                    sp.displayClientMessage(Component.literal("§e✦ Искровой спринт включён!"), true);
                }
            }
        }

        if (SPRINT_START.containsKey(id)) {
            long el = now - SPRINT_START.get(id);
            // Ends after 3600 ticks, on deactivation, or when points reach zero; the points were
            // paid only once, at start.
            if (!WorldWalkerData.isActivated(sp) || WorldWalkerData.getSparkPoints(sp) <= 0 || el > 3600) {
                endSprint(sp);
            } else {
                float base = WorldWalkerData.sprintBaseMult(sLvl);
                float max = WorldWalkerData.sprintMaxMult(sLvl);
                float m;
                // The multiplier holds at base for 200 ticks, then rises linearly to max over the
                // next 200: at el=300 it is base + (max-base)*0.5.
                if (el < 200) m = base;
                else m = base + (max - base) * Math.min(1F, (el - 200) / 200F);
                AttributeInstance attr = sp.getAttribute(Attributes.MOVEMENT_SPEED);
                // Removed before re-adding because a modifier id already on the attribute is
                // rejected; an amount of m-1 with ADD_MULTIPLIED_TOTAL scales the final speed by
                // m.
                attr.removeModifier(SPRINT_ID);
                attr.addTransientModifier(new AttributeModifier(SPRINT_ID, m - 1F, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                if ((now % 4) == 0)
                    sl.sendParticles(DASH_P, false, true, sp.getX(), sp.getY() + 0.3, sp.getZ(), 2, 0.2, 0.1, 0.2, 0.03);
            }
        }

        // ── РЫВОК ─────────────────────────────────────────────────
        if (WorldWalkerData.REQ_DASH.remove(id)) {
            if (WorldWalkerData.isActivated(sp)) {
                int dCost = WorldWalkerData.scaledCost(8, sLvl);
                if (WorldWalkerData.consumePoints(sp, 0, dCost)) {
                    // The float cast keeps the level fraction from truncating to 0; at max level
                    // the horizontal push is 3.0 and the vertical 1.0, and at level 0 they are 1.8
                    // and 0.7.
                    float t = (float) sLvl / WorldWalkerData.MAX_LEVEL;
                    double h = 1.8 + 1.2 * t;
                    double v = 0.7 + 0.3 * t;
                    Vec3 look = sp.getLookAngle();
                    // Only the horizontal look parts are used, unnormalized, so looking up or down
                    // shortens the forward push.
                    sp.push(look.x * h, v, look.z * h);
                    // Flags the velocity change so the server sends it to the client.
                    sp.hurtMarked = true;
                    sl.playSound(null, sp.blockPosition(),
                            SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7F, 1.5F);
                    sl.sendParticles(DASH_P, false, true,
                            sp.getX(), sp.getY() + 0.5, sp.getZ(), 14, 0.4, 0.3, 0.4, 0.08);
                }
            }
        }
    }

    private static void endSprint(ServerPlayer sp) {
        SPRINT_START.remove(sp.getUUID());
        sp.getAttribute(Attributes.MOVEMENT_SPEED).removeModifier(SPRINT_ID);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops a running sprint's start time so no sprint state outlives the session.
        SPRINT_START.remove(event.getEntity().getUUID());
    }
}
