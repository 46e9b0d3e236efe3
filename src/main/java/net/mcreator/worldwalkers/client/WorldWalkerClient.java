/*
 * Turns the local player's mouse and key input into requests, draws the Spark and Void HUD, and
 * adds tooltip lines for the mod's items, all on the client. Input handlers add the player's UUID
 * to the request sets in WorldWalkerData, apart from Shift+R, which sends a chat command. The tick
 * handler and the mouse handler share the right-button and charge fields: the tick builds up the
 * charge and the release queues the shot. The render handler reads the stats synced into
 * WalkerNetwork and compares them with the previous frame to start popups. The tick handler then
 * counts those popups down.
 */
package net.mcreator.worldwalkers.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.event.CrystalHandler;
import net.mcreator.worldwalkers.event.SparkHandler;
import net.mcreator.worldwalkers.event.SprintAndDashHandler;
import net.mcreator.worldwalkers.event.VoidStoneHandler;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.mcreator.worldwalkers.net.WalkerNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "worldwalkers", value = Dist.CLIENT)
public class WorldWalkerClient {

    // ─── COLORS ──────────────────────────────────────────────────
    private static final int COL_YELLOW    = 0xFFFFD700;

    private static final int COL_GREEN     = 0xFF55FF55;
    private static final int COL_WHITE     = 0xFFEAFBFF;
    private static final int COL_CYAN      = 0xFF66CCFF;
    private static final int COL_LOSS      = 0xFFAA5555;

    // ─── ANIMATION STATE ─────────────────────────────────────────
    private static int   popupTicks   = 0;
    /**
     * Both totals start at -1, meaning nothing has been seen yet. The first rendered frame only
     * records a baseline, so the first synced values never count as a gain.
     */
    private static int   prevSparkTotal = -1, prevVoidTotal = -1;
    private static int   prevSparkLvl = -1, prevVoidLvl = -1;
    private static int   levelFlash   = 0;  // flash on level-up

    // floating +gain / -loss texts
    private static final List<GainText> GAINS = new ArrayList<>();
    /**
     * One floating gain or loss line. Its age is raised once per client tick and drives both its
     * upward drift and its fade.
     */
    private static class GainText {
        final String text; final int color; int age;
        GainText(String t, int c) { text = t; color = c; age = 0; }
    }

    @SubscribeEvent
    public static void onMouse(InputEvent.MouseButton.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Presses while a screen is open are ignored; a release inside a GUI still lets go.
        if (mc.player == null || mc.screen != null && event.getAction() != GLFW.GLFW_RELEASE) return;
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return;
        // Only the right button's press and release matter. Repeat and other actions change
        // nothing.
        if (event.getAction() == GLFW.GLFW_PRESS) rmbDown = true;
        else if (event.getAction() == GLFW.GLFW_RELEASE) {
            rmbDown = false;
            WorldWalkerData.REQ_RMB_RELEASE.add(mc.player.getUUID()); // ends a held absorption
            // A spark release request is queued only if charging was active on the last tick, so a
            // plain right click without the charge conditions fires nothing.
            if (localCharging) {
                // Releasing the button fires the charged spark
                WorldWalkerData.REQ_SPARK_RELEASE.add(mc.player.getUUID());
                localCharging = false;
                localCharge = 0f;
            }
        }
    }

    /**
     * Written only by onMouse and read by onClientTick. It stays true across ticks until the
     * release event arrives.
     */
    private static boolean rmbDown = false;
    /**
     * Owned by onClientTick, which recomputes both fields each tick. onMouse clears them when it
     * queues a release, so the same charge cannot be fired twice.
     */
    private static boolean localCharging = false;
    private static float   localCharge   = 0f;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // The HUD's timers and text ages count game ticks, whatever the frame rate.
        if (popupTicks > 0) popupTicks--;
        if (levelFlash  > 0) levelFlash--;
        for (GainText gt : GAINS) gt.age++;
        // Charging needs an activated player with Spark level 3 or more, the spark item in the
        // main hand and the helmet worn. If any of these fails on a later tick, the charge is
        // dropped.
        boolean canCharge = WalkerNetwork.cActivated && WalkerNetwork.cSparkLvl >= 3
                && mc.player.getMainHandItem().getItem() == WalkerItems.spark()
                && mc.player.getItemBySlot(EquipmentSlot.HEAD).getItem() == WalkerItems.helmet();
        if (rmbDown && canCharge) {
            localCharging = true;
            // The charge grows by 1 per tick, or 0.5 while sneaking, and is capped at the maximum.
            // A sneaking player therefore needs twice as many ticks to reach full charge.
            localCharge = Math.min(SparkChargeMax(), localCharge + (mc.player.isShiftKeyDown() ? 0.5f : 1f));
        } else { localCharging = false; localCharge = 0f; }
    }

    /**
     * Reads the same constant SparkHandler uses, so the client's progress fraction and the charge
     * cap agree.
     */
    private static float SparkChargeMax() { return SparkHandler.CHARGE_MAX; }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.screen != null) return;
        var p = mc.player.getUUID();
        // Raw GLFW window handle, used below to poll modifier keys directly instead of reading
        // them from the event.
        long win = mc.getWindow().getWindow();

        // Three W presses within 400 ms of each other request a dash
        if (event.getKey() == GLFW.GLFW_KEY_W) {
            if (event.getAction() == GLFW.GLFW_PRESS) {
                long now = System.currentTimeMillis();
                // The gap is measured from the previous W press, not the first. Presses at 0, 300
                // and 650 ms give counts 1, 2, 3 and queue a dash, which resets the count to 0. A
                // press 500 ms after the last one starts again at 1.
                wCount = (now - lastWPressMs <= 400) ? wCount + 1 : 1;
                lastWPressMs = now;
                if (wCount >= 3) { 
                    WorldWalkerData.REQ_DASH.add(p); 
                    wCount = 0; 
                }
            }
            // W events of any action stop here, so W never reaches the ability keys below.
            return;
        }

        // The left and right keys count the same. Ctrl is checked before Shift when R is pressed,
        // so Ctrl+Shift+R acts as Ctrl+R.
        boolean ctrlHeld = GLFW.glfwGetKey(win, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(win, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
        boolean shiftHeld = GLFW.glfwGetKey(win, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(win, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;

        // Ctrl Dash tracking
        if (event.getKey() == GLFW.GLFW_KEY_LEFT_CONTROL || event.getKey() == GLFW.GLFW_KEY_RIGHT_CONTROL) {
            if (event.getAction() == GLFW.GLFW_PRESS) {
                long now = System.currentTimeMillis();
                // A lastCtrlTapMs of 0 means no tap is pending. Resetting it after a dash makes a
                // third quick tap start a new pair instead of dashing again.
                if (lastCtrlTapMs > 0 && now - lastCtrlTapMs <= 300) {
                    WorldWalkerData.REQ_DASH.add(p);
                    lastCtrlTapMs = 0;
                } else {
                    lastCtrlTapMs = now;
                }
            }
            // Ctrl events never fall through, so a Ctrl press cannot also trigger an ability key.
            return;
        }

        // Only first presses pass. GLFW repeat events from a held key are dropped, so holding a
        // key queues its request once.
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        if (event.getKey() == GLFW.GLFW_KEY_R) {
            if (ctrlHeld) {
                SprintAndDashHandler.requestSparkSprint(p);
            } else if (shiftHeld) {
                // Unlike every other binding, this one runs the server command "reverto" instead
                // of adding to a request set.
                mc.player.connection.sendCommand("reverto");
            } else {
                WorldWalkerData.REQ_VOID_SHOT.add(p);
            }
        } else if (event.getKey() == GLFW.GLFW_KEY_G) {
            // Pressing G only turns the shield on. onKeyRelease turns it off when G is let go.
            WorldWalkerData.REQ_SHIELD_ON.add(p);
        } else if (event.getKey() == GLFW.GLFW_KEY_H) {
            if (shiftHeld) WorldWalkerData.REQ_HEAL_WAVE.add(p);
            else WorldWalkerData.REQ_TRIPLE_WAVE.add(p);
        } else if (event.getKey() == GLFW.GLFW_KEY_Q && shiftHeld) {
            WorldWalkerData.REQ_SPARK_BURST.add(p);
        } else if (event.getKey() == GLFW.GLFW_KEY_J) {
            WorldWalkerData.REQ_VOID_STRIKE.add(p);
        } else if (event.getKey() == GLFW.GLFW_KEY_K) {
            WorldWalkerData.REQ_POWER_STRIKE.add(p);
        }
    }

    /**
     * The triple-W counter and the time of the last W press, in wall-clock milliseconds.
     */
    private static int wCount = 0;
    private static long lastWPressMs = 0;
    /**
     * Time of the first tap of a pending Ctrl double tap, or 0 when none is pending.
     */
    private static long lastCtrlTapMs = 0;

    @SubscribeEvent
    public static void onKeyRelease(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (event.getAction() != GLFW.GLFW_RELEASE) return;
        if (event.getKey() == GLFW.GLFW_KEY_G) WorldWalkerData.REQ_SHIELD_OFF.add(mc.player.getUUID());
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        var helmet = mc.player.getItemBySlot(EquipmentSlot.HEAD);
        boolean maskOn = helmet.getItem() == WalkerItems.helmet();
        // The HUD is drawn for an activated player, or for anyone wearing the helmet even before
        // activation.
        if (!WalkerNetwork.cActivated && !maskOn) return;

        // ── read synced stats ─────────────────────────────────────
        int sE     = WalkerNetwork.cSparkPts;
        int vE     = WalkerNetwork.cVoidPts;
        int sL     = WalkerNetwork.cSparkLvl;
        int vL     = WalkerNetwork.cVoidLvl;
        int sT     = WalkerNetwork.cSparkTotal;
        int vT     = WalkerNetwork.cVoidTotal;
        int sCap   = WorldWalkerData.sparkCap(sL);
        int vCap   = WorldWalkerData.voidCap(vL);

        // ── detect gains/losses and level-ups ──────────────────────
        // (client-side heuristic - popup fires whenever a TOTAL changes)
        if (prevSparkTotal >= 0) {
            if (sT > prevSparkTotal) {
                popupTicks = 240;
                GAINS.add(new GainText("+" + (sT - prevSparkTotal) + " ✦ Искра", COL_YELLOW));
            } else if (sT < prevSparkTotal) {
                popupTicks = 240;
                GAINS.add(new GainText("−" + (prevSparkTotal - sT) + " ✦ Искра", COL_LOSS));
            }
            if (vT > prevVoidTotal) {
                popupTicks = 240;
                GAINS.add(new GainText("+" + (vT - prevVoidTotal) + " Пустотная", COL_GREEN));
            } else if (vT < prevVoidTotal) {
                popupTicks = 240;
                GAINS.add(new GainText("−" + (prevVoidTotal - vT) + " Пустотная", COL_LOSS));
            }
            // A rise in either level starts a 40-tick flash.
            if (sL > prevSparkLvl || vL > prevVoidLvl) levelFlash = 40;
        }
        prevSparkTotal = sT; prevVoidTotal = vT;
        prevSparkLvl   = sL; prevVoidLvl   = vL;

        GuiGraphics g = event.getGuiGraphics();
        // compact stats bars — bottom left
        int x = 6;
        // The bars sit 52 scaled pixels above the bottom edge of the GUI.
        int y = g.guiHeight() - 52;
        // label + level + thin bar
        g.drawString(mc.font, Component.literal("§aПустотная §f" + vE + "/" + vCap + " §7(ур " + vL + ")"), x, y, COL_GREEN, true);
        g.fill(x, y + 9, x + 88, y + 12, 0x66000000);
        // Fill width is 88 × min(1, points / max(1, cap)). For example, 30 of 60 gives 44 px. The
        // max avoids dividing by a zero cap, and the min stops an over-full bar from running past
        // its background.
        g.fill(x, y + 9, x + Math.round(88 * Math.min(1f, (float) vE / Math.max(1, vCap))), y + 12, COL_GREEN);
        g.drawString(mc.font, Component.literal("§eИскра §f" + sE + "/" + sCap + " §7(ур " + sL + ")"), x, y + 16, COL_YELLOW, true);
        g.fill(x, y + 25, x + 128, y + 28, 0x66000000);
        g.fill(x, y + 25, x + Math.round(128 * Math.min(1f, (float) sE / Math.max(1, sCap))), y + 28, COL_YELLOW);

        // Charge indicator (only while charging)
        if (localCharging) {
            int sw = g.guiWidth();
            int cw = 140, cx0 = sw / 2 - cw / 2, cy0 = g.guiHeight() - 70;
            // The charge never exceeds the maximum, so prog stays in 0..1. If the level's range
            // bonus is 0.5 and the spark is half charged, the bonus is 0.25 and the label shows
            // "+25%".
            float prog = localCharge / SparkChargeMax();
            float bonus = WorldWalkerData.sparkRangeBonus(WalkerNetwork.cSparkLvl) * prog;
            g.fill(cx0, cy0, cx0 + cw, cy0 + 6, 0x66000000);
            g.fill(cx0, cy0, cx0 + Math.round(cw * prog), cy0 + 6, COL_CYAN);
            g.drawCenteredString(mc.font,
                    Component.literal("§bЗаряд спарка: §f+" + Math.round(bonus * 100) + "% §7дальности"
                            + (mc.player.isShiftKeyDown() ? " §8[точно]" : "")),
                    sw / 2, cy0 - 10, COL_WHITE);
        }

        // ── capstone popup (when popupTicks>0) ───────────────────
        if (popupTicks > 0) {
            // Alpha stays 255 while more than 40 ticks remain, then falls linearly. For example,
            // 20 ticks left gives 127.
            int alpha = popupTicks > 40 ? 255 : (int)(255 * (popupTicks / 40f));
            int cx = g.guiWidth() / 2;
            int py = g.guiHeight() - 64;
            // two small level bars side by side
            drawLevelBar(g, mc, cx - 105, py, "§eИскра", sL, sT, COL_YELLOW, alpha, levelFlash > 0);
            drawLevelBar(g, mc, cx + 5,  py, "§aПустотная", vL, vT, COL_GREEN,  alpha, levelFlash > 0);
            // floating gain texts
            int gi = 0;
            Iterator<GainText> it = GAINS.iterator();
            while (it.hasNext()) {
                GainText gt = it.next();
                // Aged texts are removed here only while the popup is showing. Once it ends, the
                // whole list is cleared instead.
                if (gt.age >= 80) { it.remove(); continue; }
                // Each text stays opaque up to age 50, then fades over 30 ticks and is removed
                // at age 80, before its alpha reaches 0.
                int ga = gt.age > 50 ? (int)(255 * (1f - (gt.age - 50) / 30f)) : 255;
                // Texts are stacked 10 px apart in list order and rise 1 px every 6 ticks. The
                // second text at age 30 is drawn at py-14-10-5 = py-29.
                int gy = py - 14 - gi * 10 - gt.age / 6;
                // The fade alpha goes into the top byte and the RGB is taken from the text's own
                // color.
                int col = (ga & 0xFF) << 24 | (gt.color & 0x00FFFFFF);
                g.drawCenteredString(mc.font, Component.literal(gt.text), cx, gy, col);
                gi++;
            }
        } else { GAINS.clear(); }

        // ── flash on level-up ─────────────────────────────────────
        if (levelFlash > 0) {
            // The banner is opaque for the first 20 of its 40 ticks, then fades over the last 20.
            int fa = levelFlash > 20 ? 0xFF : (int)(0xFF * (levelFlash / 20f));
            int col = (fa & 0xFF) << 24 | 0x00FFFFFF;
            g.drawCenteredString(mc.font, Component.literal("✦ Уровень повышен! ✦"),
                    g.guiWidth() / 2, g.guiHeight() / 2 - 40, col);
        }
    }

    /** Mini horizontal level bar: name and level, filled by progress toward the next level */
    private static void drawLevelBar(GuiGraphics g, Minecraft mc, int x, int y, String name, int lvl, int total, int color, int alpha, boolean flash) {
        int base = WorldWalkerData.thresholdForLevel(lvl);
        int next = WorldWalkerData.thresholdForLevel(lvl + 1);
        // Progress is the share of the way from this level's threshold to the next one, clamped to
        // 0..1. With thresholds 100 and 250 and a total of 175, frac is 0.5 and the bar fills 50
        // px. At MAX_LEVEL the bar is always full.
        float frac = lvl >= WorldWalkerData.MAX_LEVEL ? 1f : Math.min(1f, Math.max(0f, (float)(total - base) / Math.max(1, next - base)));
        // During a level-up flash the name turns white instead of its own color.
        int textCol = (alpha & 0xFF) << 24 | (flash ? 0x00FFFFFF : (color & 0x00FFFFFF));
        g.drawString(mc.font, Component.literal(name + " §fур " + lvl), x, y, textCol, true);
        // The background is black at 40% of the current alpha. At alpha 255 this gives 102, which
        // is 0x66, the same as the stats bar backgrounds.
        int bgCol = (int)(alpha * 0.4f) << 24;
        g.fill(x, y + 9, x + 100, y + 12, bgCol);
        int fillCol = (alpha & 0xFF) << 24 | (color & 0x00FFFFFF);
        g.fill(x, y + 9, x + Math.round(100 * frac), y + 12, fillCol);
        int grayCol = (int)(alpha * 0.8f) << 24 | 0x00BFC7C9;
        // The next threshold is shown as "/next" only below MAX_LEVEL.
        g.drawString(mc.font, Component.literal("§7" + total + (lvl < WorldWalkerData.MAX_LEVEL ? "/" + next : "")), x, y + 14, grayCol, true);
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        var s = event.getItemStack();
        var t   = event.getToolTip();
        boolean mask = s.getItem() == WalkerItems.helmet();
        boolean spark = s.getItem() == WalkerItems.spark();
        boolean skint = s.getItem() == WalkerItems.skint();
        boolean skintonit = s.getItem() == WalkerItems.skintonit();
        boolean crystal = s.getItem() == CrystalHandler.crystal();
        boolean stone = s.getItem() == VoidStoneHandler.stone();
        // Only the helmet, spark, skint, skintonit, crystal and void stone get extra lines.
        if (!mask && !spark && !skint && !skintonit && !crystal && !stone) return;
        // Before activation, only the helmet gets its two lines and the other items get nothing.
        if (!WalkerNetwork.cActivated) {
            if (mask) {
                t.add(Component.literal("§8Активирует Искру и Пустотную магию при надевании"));
                t.add(Component.literal("§7Шанс телепортации при смерти: §f5%"));
            }
            return;
        }
        int sLvl = WalkerNetwork.cSparkLvl;
        int vLvl = WalkerNetwork.cVoidLvl;
        t.add(Component.literal("§8────────────────────"));
        if (mask) {
            // The resurrection chance depends on the Spark level and is shown as a rounded
            // percent.
            int pct = Math.round(WorldWalkerData.resurrectionChance(sLvl) * 100);
            t.add(Component.literal("§e✦ Шанс спасения от смерти: §f" + pct + "%"));
            t.add(Component.literal("§7Телепорт 3–15 бл, |ΔY|≤10, Реген II + Поглощение II"));
        }
        if (spark) {
            t.add(Component.literal("§eИскра §fур " + sLvl + " §7| бросок: §f10 очков"));
            int bonus = Math.round(WorldWalkerData.sparkRangeBonus(sLvl) * 100);
            // The charge hint appears only when the level's range bonus rounds to more than 0%.
            if (bonus > 0) t.add(Component.literal("§bПКМ держать: заряд до +" + bonus + "% дальности §8(Shift — точнее)"));
            t.add(Component.literal("§7Не тратится: §f" + Math.round(WorldWalkerData.sparkSaveChance(sLvl) * 100) + "%"));
            // Divides the cooldown by 20, the game's ticks per second, and shows it with one
            // decimal. For example, 30 gives "1.5".
            t.add(Component.literal("§7Кулдаун: §f" + String.format("%.1f", WorldWalkerData.sparkCooldown(sLvl) / 20f) + "с"));
        }
        if (skint) {
            t.add(Component.literal("§dНажми ПКМ, не меняя слот 2 секунды: +3…+8 очков"));
            t.add(Component.literal("§dShift при 2+: §f×2 эффект"));
        }
        if (skintonit) {
            // Counts skintonite in the viewing player's inventory, not in the stack under the
            // cursor. That count drives both the quantity line and the block chance.
            int n = WorldWalkerData.skintoniteCount(mc.player);
            t.add(Component.literal("§5Ослабление Искры! Требуется отойти от скинтонита!"));
            t.add(Component.literal("§5Дренаж: §f2-3 эн/сек §8+ §f1-2 сум Пустотной §8+ §f2-3 сум Искры"));
            if (n > 1) t.add(Component.literal("§cВ инвентаре: §f" + n + " шт §8(каждый доп. +50%)"));
            // A block chance of 100% (where corrosion starts) adds the red warning tag.
            t.add(Component.literal("§cБлок фарма: §f" + Math.round(WorldWalkerData.blockChance(n) * 100) + "%" + (WorldWalkerData.blockChance(n) >= 1f ? " §4[КОРРОЗИЯ!]" : "")));
            t.add(Component.literal("§5§o…выброси меня…"));
        }
        if (crystal) {
            t.add(Component.literal("§dПустотосодержащий кристалл"));
            t.add(Component.literal("§7ПКМ 2с: §f+15…25 Пуст. эн, +5…10 Искр. эн"));
            t.add(Component.literal("§7Прокачка: §f+5…20 Пуст., +1…5 Искры"));
            t.add(Component.literal("§7Shift при 2+: §f×2"));
            t.add(Component.literal("§7Пассив: §f0.5%/сек §7(+0.1% за след.) → +1-2 Пуст."));
        }
        if (stone) {
            t.add(Component.literal("§5Пустотный камень §8(синергия 9 кристаллов)"));
            t.add(Component.literal("§7ПКМ 3с: §f×1.1…1.15 от суммы девяти"));
            t.add(Component.literal("§7В лаве: §cраспад на 4-8 кристаллов + волна"));
        }
        // The helmet and the spark both end with the Void stats and the key bindings handled in
        // onKeyInput.
        if (mask || spark) {
            t.add(Component.literal("§8────────────────────"));
            t.add(Component.literal("§aПустотная §fур " + vLvl + " §7| R: §f" + WorldWalkerData.voidDamage(vLvl) + " урона, " + WorldWalkerData.voidCost(vLvl) + " очков"));
            t.add(Component.literal("§7G: щит | H: волна | Shift+R: reverto"));
            t.add(Component.literal("§7Ctrl+R: спринт | Ctrl×2: рывок"));
            t.add(Component.literal("§7J: Пустотный удар | кристалл/камень: ПКМ"));
        }
    }
}
