/*
 * Carries a snapshot of the walker state from server to client as one custom packet. The codec
 * writes the fields in declaration order and reads them back in the same order to rebuild the
 * record.
 */
package net.mcreator.worldwalkers.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record WalkerSyncPayload(boolean activated, int sparkPts, int voidPts, int sparkLvl, int voidLvl, int sparkTotal, int voidTotal, long sparkCd) implements CustomPacketPayload {
	/**
	 * Packets are matched by this id, so it must match on both ends.
	 */
	public static final CustomPacketPayload.Type<WalkerSyncPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("worldwalkers", "walker_sync"));

	/**
	 * VarInt encoding uses 1 byte for values from 0 to 127 but always 5 bytes for a negative
	 * value. The write order here must match the read order in the decoder lambda exactly.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, WalkerSyncPayload> STREAM_CODEC = StreamCodec.of((buf, p) -> {
		buf.writeBoolean(p.activated());
		buf.writeVarInt(p.sparkPts());
		buf.writeVarInt(p.voidPts());
		buf.writeVarInt(p.sparkLvl());
		buf.writeVarInt(p.voidLvl());
		buf.writeVarInt(p.sparkTotal());
		buf.writeVarInt(p.voidTotal());
		buf.writeVarLong(p.sparkCd());
	}, buf -> new WalkerSyncPayload(buf.readBoolean(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarLong()));

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		// Returning TYPE lets the registrar pick the codec and handler registered for it.
		return TYPE;
	}
}
