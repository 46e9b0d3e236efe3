/*
 * Registers the server-to-client sync packet and keeps its latest values in static fields for
 * client code to read. When a WalkerSyncPayload arrives, its handler copies every field into the
 * matching static on the client main thread. The statics keep their defaults (false and zero)
 * until the first packet arrives, and each packet overwrites all of them.
 */
package net.mcreator.worldwalkers.net;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "worldwalkers")
public final class WalkerNetwork {
	/**
	 * Holds only static state and the event handler, so it is never instantiated.
	 */
	private WalkerNetwork() {}

	//client-side copy of the last synced walker state
	public static boolean cActivated;
	public static int cSparkPts;
	public static int cVoidPts;
	public static int cSparkLvl;
	public static int cVoidLvl;
	public static int cSparkTotal;
	public static int cVoidTotal;
	/**
	 * Copied as the raw long from the payload, with no conversion on the client.
	 */
	public static long cSparkCd;

	@SubscribeEvent
	public static void register(RegisterPayloadHandlersEvent event) {
		// optional() lets a connection go ahead even when the other side has not registered this
		// channel.
		PayloadRegistrar registrar = event.registrar("worldwalkers").optional();
		registrar.playToClient(WalkerSyncPayload.TYPE, WalkerSyncPayload.STREAM_CODEC,
				(payload, ctx) -> Minecraft.getInstance().execute(() -> {
					cActivated = payload.activated();
					cSparkPts = payload.sparkPts();
					cVoidPts = payload.voidPts();
					cSparkLvl = payload.sparkLvl();
					cVoidLvl = payload.voidLvl();
					cSparkTotal = payload.sparkTotal();
					cVoidTotal = payload.voidTotal();
					cSparkCd = payload.sparkCd();
				}));
	}
}
