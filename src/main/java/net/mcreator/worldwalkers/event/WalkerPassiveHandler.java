package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Пассивное накопление ОМП для активированных миров-ходоков:
 *   • раз в {@value #PASSIVE_INTERVAL} тиков — немного +Свет/+Тьма;
 *   • ходьба — +Свет и +Тьма каждые 300 блоков пути;
 *   • пробуждение после сна — +Свет и +Тьма (один раз за сон);
 *   • получение урона — +Свет и +Тьма;
 *   • добыча особых блоков — +Свет и +Тьма (отчётливый сигнал резонанса).
 */
@EventBusSubscriber(modid = "worldwalkers")
public class WalkerPassiveHandler {

	/** Каждые 600 тиков (30 секунд) — тик пассивного резонанса. */
	public static final int PASSIVE_INTERVAL = 600;
	/** Пройденных блоков, дающих награду за ходьбу. */
	private static final double WALK_GOAL = 300.0;

	/**
	 * Runs every server tick for every player, so each step below keeps its own counter in the
	 * player's stored data.
	 */
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// Client-side player ticks are skipped; only the server instance updates the counters.
		if (!(event.getEntity() instanceof ServerPlayer sp)) return;
		if (!WorldWalkerData.isActivated(sp)) return;

		// ── 1) пассивный тиковый резонанс ────────────────────────────────
		int timer = WorldWalkerData.getPInt(sp, "ww_passive_timer") + 1;
		// The stored timer survives between ticks. It reaches 600 after 600 ticks, then resets to
		// 0.
		if (timer >= PASSIVE_INTERVAL) {
			timer = 0;
			// nextInt(4) gives 0..3, so amt is 2..5.
			int amt = 2 + sp.getRandom().nextInt(4); // 2..5
			// At spark level 10 or higher the gain is halved, rounding down but never below 1: 5
			// becomes 2, 3 becomes 1, 2 becomes 1.
			if (WorldWalkerData.getSparkLevel(sp) >= 10) amt = Math.max(1, amt / 2);
			WorldWalkerData.addPoints(sp, 0, amt, sp.getRandom());
			WorldWalkerData.addPoints(sp, 1, amt, sp.getRandom());
			sp.displayClientMessage(Component.literal(
					"§7✧ ОМП впитывает энергию миров: §f+" + amt + " §7(пассивно)"), true);
		}
		// Written every tick, including after a reset, so the count carries over to the next tick.
		WorldWalkerData.setPInt(sp, "ww_passive_timer", timer);

		// ── 2) ходьба (горизонтальное перемещение за тик) ────────────────
		double dx = sp.getX() - sp.xo;
		double dz = sp.getZ() - sp.zo;
		double horiz = Math.sqrt(dx * dx + dz * dz);
		// A standing player writes nothing. A jump of 5 or more blocks in one tick adds no
		// distance.
		if (horiz > 0.0 && horiz < 5.0) {  // фильтруем телепорты/спавн
			float acc = WorldWalkerData.getPFloat(sp, "ww_walk_acc") + (float) horiz;
			if (acc >= WALK_GOAL) {
				// Subtracting keeps the overshoot, so 301.5 becomes 1.5. Steps under 5 blocks mean
				// only one reward can be due per tick.
				acc -= (float) WALK_GOAL;
				int amt = WorldWalkerData.getSparkLevel(sp) >= 10 ? 1 : 2;
				WorldWalkerData.addPoints(sp, 0, amt, sp.getRandom());
				WorldWalkerData.addPoints(sp, 1, amt, sp.getRandom());
				sp.displayClientMessage(Component.literal(
						"§7👣 Дорога мироходца: §f+" + amt), true);
			}
			WorldWalkerData.setPFloat(sp, "ww_walk_acc", acc);
		}

		// ── 3) пробуждение после сна ─────────────────────────────────────
		boolean sleeping = sp.isSleeping();
		boolean was = WorldWalkerData.getPBool(sp, "ww_was_sleep");
		// Fires only on the tick the sleeping flag changes from true to false. Any way of leaving
		// the bed counts, once per sleep.
		if (was && !sleeping) {
			// проснулся — награда за отдых
			WorldWalkerData.addPoints(sp, 0, 4, sp.getRandom());
			WorldWalkerData.addPoints(sp, 1, 4, sp.getRandom());
			sp.displayClientMessage(Component.literal("§7☾ Сон укрепил ОМП: §f+4"), true);
		}
		// Saved every tick so the next tick can detect the change.
		WorldWalkerData.setPBool(sp, "ww_was_sleep", sleeping);
	}

	/** Урон игроку — небольшой суммарный прирост (Свет+Тьма). */
	@SubscribeEvent
	public static void onHurt(LivingIncomingDamageEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer sp)) return;
		if (!WorldWalkerData.isActivated(sp)) return;
		if (event.getAmount() <= 0) return;
		long now = sp.level().getGameTime();
		// кулдаун, чтобы дробовой урон не давал стакания
		if (now < WorldWalkerData.getPLong(sp, "ww_hurt_cd")) return;
		WorldWalkerData.setPLong(sp, "ww_hurt_cd", now + 20L);
		WorldWalkerData.addPoints(sp, 0, 1, sp.getRandom());
		WorldWalkerData.addPoints(sp, 1, 1, sp.getRandom());
	}

	/** Добыча «мистических» блоков — здоровый сигнал резонанса. */
	@SubscribeEvent
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayer sp)) return;
		if (!WorldWalkerData.isActivated(sp)) return;
		BlockState st = event.getState();
		int amt = 0;
		if (st.is(Blocks.AMETHYST_CLUSTER) || st.is(Blocks.AMETHYST_BLOCK)) amt = 1;
		else if (st.is(Blocks.DIAMOND_ORE) || st.is(Blocks.DEEPSLATE_DIAMOND_ORE)) amt = 2;
		else if (st.is(Blocks.ANCIENT_DEBRIS)) amt = 3;
		// Any other block gives no points.
		if (amt <= 0) return;
		WorldWalkerData.addPoints(sp, 0, amt, sp.getRandom());
		WorldWalkerData.addPoints(sp, 1, amt, sp.getRandom());
	}
}
