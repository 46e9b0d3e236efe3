// Stand-in for NeoForge's API: registers payload types with their codec and handler; delivers payloads to the client.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Payloads the server may send to the client, by type id. */
    public static final Map<ResourceLocation, ClientboundPayload<?>> CLIENTBOUND = new HashMap<>();

    public record ClientboundPayload<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player client) {
            RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
            codec.encode(out, (T) payload);
            T copy = codec.decode(new RegistryFriendlyByteBuf(out.toByteArray()));
            // The handler runs at once on the sending thread, unlike NeoForge, where the payload
            // reaches the client over the network.
            if (client != null) handler.handle(copy, () -> client);
        }
    }

    /** Optional or not, the one client here always has the channel. */
    public PayloadRegistrar optional() {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CLIENTBOUND.put(type.id(), new ClientboundPayload<>(codec, handler));
        return this;
    }

    /** Encodes the payload into bytes with its codec and decodes a copy for the client's handler (none: only encoded). */
    public static void deliverToClient(CustomPacketPayload payload, Player client) {
        ClientboundPayload<?> p = CLIENTBOUND.get(payload.type().id());
        if (p == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        p.deliver(payload, client);
    }
}
