/*
 * Registers a player-only chat command that prints a status menu. The menu shows the two point
 * pools with their level caps, then a fixed list of abilities with their key bindings and costs.
 * Each ability is coloured by whether the player can afford it right now. Players who are not
 * activated get only a refusal line.
 */
package net.mcreator.worldwalkers.event;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "worldwalkers")
public class SparkCommandHandler {
    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        // The command takes no arguments; getPlayerOrException throws for non-player sources such
        // as the console, so the command fails there.
        event.getDispatcher().register(Commands.literal("искра").executes(ctx -> {
            ServerPlayer sp = ctx.getSource().getPlayerOrException();
            showSparkMenu(sp);
            return 1;
        }));
    }

    private static void showSparkMenu(ServerPlayer sp) {
        // A player who is not activated gets one refusal line and none of the menu.
        if (!WorldWalkerData.isActivated(sp)) {
            sp.displayClientMessage(Component.literal("§cОМП не пробуждён. Надень Маску Междумирца."),false); return;
        }
        int sPts = WorldWalkerData.getSparkPoints(sp), vPts = WorldWalkerData.getVoidPoints(sp);
        int sLvl = WorldWalkerData.getSparkLevel(sp),  vLvl = WorldWalkerData.getVoidLevel(sp);
        sp.displayClientMessage(Component.literal("§e✦ §fОМП — ОРГАН МЕЖПРОСТРАНСТВЕННОГО ПЕРЕМЕЩЕНИЯ §e✦"),false);
        sp.displayClientMessage(Component.literal("§eИскра: §f"+sPts+"/"+WorldWalkerData.sparkCap(sLvl)+" §7(ур "+sLvl+")"),false);
        sp.displayClientMessage(Component.literal("§aПустотная: §f"+vPts+"/"+WorldWalkerData.voidCap(vLvl)+" §7(ур "+vLvl+")"),false);
        sp.displayClientMessage(Component.literal("§8════════════════════════"),false);
        // Only this entry's cost and affordability change with the void level; the entries below
        // use fixed numbers.
        addAbility(sp,"R","Пустотный снаряд",6+vLvl,vPts>=WorldWalkerData.voidCost(vLvl),true);
        addAbility(sp,"G (удерж.)","Пустотный щит",15,vPts>=15,true);
        addAbility(sp,"H","Тройная волна",20,vPts>=20,true);
        addAbility(sp,"Shift+R","Reverto — 5 локаций",15,vPts>=15,true);
        addAbility(sp,"Ctrl+R (бег)","Искровой спринт",5,sPts>=5,true);
        addAbility(sp,"Ctrl×2","Искровой рывок",8,sPts>=8,true);
        // A cost of 0 hides the cost tag in addAbility, yet the line is still coloured as
        // available only at 10 or more spark points.
        addAbility(sp,"/conseco","Преследование игрока",0,sPts>=10,true);
        addAbility(sp,"/reverto","Меню Reverto",15,vPts>=15,true);
        sp.displayClientMessage(Component.literal("§8════════════════════════"),false);
        sp.displayClientMessage(Component.literal("§7Скинт (ПКМ 2с): §f+2/+3 очка в обе шкалы"),false);
        sp.displayClientMessage(Component.literal("§7Пассив: §f+2..+5 каждые 30 сек"),false);
        sp.displayClientMessage(Component.literal("§7Ходьба: §f+2 каждые 300 блоков"),false);
    }

    /**
     * The colour is §e when known is false, otherwise §a when available and §c when not; a cost of
     * 0 or less leaves out the bracketed cost.
     */
    private static void addAbility(ServerPlayer sp, String key, String name, int cost, boolean available, boolean known) {
        String color = !known?"§e":(available?"§a":"§c");
        String costStr = cost>0?" §8["+cost+" очк]":"";
        sp.displayClientMessage(Component.literal(color+key+" §7→ §f"+name+costStr),false);
    }
}
