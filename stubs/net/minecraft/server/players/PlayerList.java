// Stand-in for the host's API (Minecraft): the players on a server: join, leave and respawn.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** Join: the player enters the level; the first one is the one the client plays as; then PlayerLoggedInEvent. */
    public ServerPlayer placeNewPlayer(String name, ServerLevel level, double x, double y, double z) {
        ServerPlayer sp = new ServerPlayer(server, level, name, UUID.randomUUID());
        sp.setPos(x, y, z);
        sp.xo = x;
        sp.yo = y;
        sp.zo = z;
        add(sp);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player == null) mc.setPlayer(sp);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        return sp;
    }

    public void remove(ServerPlayer sp) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(sp));
        players.remove(sp);
        sp.level().removeEntity(sp);
        sp.discard();
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null && mc.player.getUUID().equals(sp.getUUID())) mc.setPlayer(null);
    }

    /** After death: a new ServerPlayer at the level's spawn, PlayerEvent.Clone, then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer old) {
        // The overworld at fixed coordinates is always used here. Minecraft uses the player's
        // respawn point, such as a bed, and otherwise the level's spawn.
        ServerLevel level = server.overworld();
        ServerPlayer sp = new ServerPlayer(server, level, old.getName().getString(), old.getUUID());
        sp.setPos(0.5, 0, 0.5);
        // Every respawn counts as a death here, while Minecraft passes false when the player
        // returns from the End.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(sp, old, true));
        players.remove(old);
        old.level().removeEntity(old);
        add(sp);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null && mc.player.getUUID().equals(sp.getUUID())) mc.setPlayer(sp);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(sp, false));
        return sp;
    }

    private void add(ServerPlayer sp) {
        players.add(sp);
        sp.level().addFreshEntity(sp);
    }
}
