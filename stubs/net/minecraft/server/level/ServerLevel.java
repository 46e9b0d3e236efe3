// Stand-in for the host's API (Minecraft): a server level: particles sent, damage sources, its players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DamageSources damageSources = new DamageSources();
    /** Every particle burst sent from here, in order. */
    public final List<SentParticles> particles = new ArrayList<>();

    public record SentParticles(ParticleOptions options, Vec3 pos, int count) {
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public int sendParticles(ParticleOptions options, boolean force, boolean always, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Both flags are dropped here, while in Minecraft force widens the distance the particles
        // are sent.
        return sendParticles(options, x, y, z, count, dx, dy, dz, speed);
    }

    /** Particles sent to one player only. */
    public boolean sendParticles(ServerPlayer to, ParticleOptions options, boolean force, boolean always, double x, double y, double z,
            int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(options, new Vec3(x, y, z), count));
        return true;
    }

    public int sendParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(options, new Vec3(x, y, z), count));
        // Every player in the level is counted here, while Minecraft counts only the players
        // within range it actually sent to.
        return players().size();
    }

    /** The clock step of one server tick. */
    public void tickTime() {
        setGameTime(getGameTime() + 1);
    }
}
