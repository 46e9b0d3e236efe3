// Stand-in for the host's API (Minecraft): the client's player: same id, inventory and equipment as its server player (the game syncs those), its own persistent data.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getInventory());
        setUUID(serverPlayer.getUUID());
        connection = new ClientPacketListener(serverPlayer);
    }
}
