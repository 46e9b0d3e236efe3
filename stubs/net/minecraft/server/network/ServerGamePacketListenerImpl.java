// Stand-in for the host's API (Minecraft): a player's connection; a payload goes through its codec as bytes to the client's handler.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** Singleplayer: only the player the client plays as has a client to receive it. */
    public void send(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        boolean toClient = mc != null && mc.player != null && mc.player.getUUID().equals(player.getUUID());
        PayloadRegistrar.deliverToClient(payload, toClient ? mc.player : null);
    }
}
