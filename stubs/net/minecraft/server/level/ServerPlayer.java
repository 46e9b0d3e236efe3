// Stand-in for the host's API (Minecraft): a player on the server, with its connection and game mode.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    private final String name;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID id) {
        super(level, new Inventory());
        this.server = server;
        this.name = name;
        setUUID(id);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }

    /** Teleport into a level, travelling there first when it is another one; a cancelled travel stays put. */
    public void teleportTo(ServerLevel to, double x, double y, double z, float yRot, float xRot, boolean setCamera) {
        if (to != level()) changeDimension(to);
        if (to != level()) return;
        teleportTo(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    /** Travel to another level: EntityTravelToDimensionEvent before (cancelable), PlayerChangedDimensionEvent after. */
    public void changeDimension(ServerLevel to) {
        if (NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, to.dimension())).isCanceled()) return;
        ServerLevel from = level();
        from.removeEntity(this);
        // The player keeps its old coordinates on arrival here, while Minecraft places it at the
        // destination the travel carries.
        to.addFreshEntity(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), to.dimension()));
    }
}
