/*
 * Runs deferred work on the server. schedule stores each body with a due game time taken from its
 * own level. After every server tick, onTick runs and drops each task whose level has reached that
 * time. One lock on the shared list guards both methods.
 */
package net.mcreator.worldwalkers.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Простой серверный планировщик «выполнить через N тиков».
 */
@EventBusSubscriber(modid = "worldwalkers")
public final class WalkerScheduler {

	private record Task(ServerLevel level, long runAt, Runnable body) {}

	private static final List<Task> TASKS = new ArrayList<>();

	private WalkerScheduler() {}

	public static void schedule(ServerLevel level, int delayTicks, Runnable body) {
		synchronized (TASKS) {
			// A delay of zero or less is already due, so the body runs at the next onTick pass.
			TASKS.add(new Task(level, level.getGameTime() + delayTicks, body));
		}
	}

	@SubscribeEvent
	public static void onTick(ServerTickEvent.Post event) {
		synchronized (TASKS) {
			// Runs over a copy, since a body may schedule further tasks.
			for (Task t : new ArrayList<>(TASKS)) {
				if (t.level().getGameTime() >= t.runAt()) {
					// Removing the task before running it means a body that throws is not retried.
					TASKS.remove(t);
					t.body().run();
				}
			}
		}
	}
}
