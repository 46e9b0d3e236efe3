/*
 * Runs one scripted singleplayer session through the mod's real entry points: it loads the client
 * dist, builds an integrated server with a stone floor and joins a player. Each step changes the
 * player's equipment, aim or input, advances the server by a fixed number of ticks and prints what
 * changed. Steps share one player and level, so later steps act on the points, position and
 * messages that earlier steps left behind.
 */
package net.mcreator.worldwalkers.example;

import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.mcreator.worldwalkers.data.WorldWalkerData;
import net.mcreator.worldwalkers.init.WalkerItems;
import net.mcreator.worldwalkers.net.WalkerNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Plays the host's part in one short singleplayer scene: loads the mod, starts the integrated server,
 * joins a player and drives the mod through the starts the game uses, printing what comes back.
 */
public final class WorldwalkersExample {
    private WorldwalkersExample() {
    }

    public static void main(String[] args) {
        ModLoader.load(Dist.CLIENT);
        Minecraft mc = Minecraft.getInstance();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        // The floor sits at y = -1, under the player's feet at y = 0, and covers 41 by 61 blocks;
        // z reaches 40 because yaw 0 faces +z, where the throw and the zombie are.
        for (int x = -20; x <= 20; x++)
            for (int z = -20; z <= 40; z++) level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        ServerPlayer sp = server.getPlayerList().placeNewPlayer("Steve", level, 0.5, 0, 0.5);
        server.tick();
        System.out.println("== Joined: " + sp.getName().getString() + " at " + sp.position() + ", client player: " + (mc.player != null));

        // Only the worn head slot activates the mask, and the 30 ticks give activation and its
        // sync time to reach the client flag.
        sp.setItemSlot(EquipmentSlot.HEAD, new ItemStack(WalkerItems.helmet()));
        server.tick(30);
        System.out.println("== Helmet on, 30 ticks: activated on the client = " + WalkerNetwork.cActivated);
        // Lists every sound the level has recorded since the start.
        level.sounds.forEach(s -> System.out.println("   sound " + s.sound().location()));

        // Remembering the chat length lets the next print show only the replies to the command.
        int seen = sp.messages.size();
        // Sent through the client player's connection without a slash; the command also accepts
        // the slashed form.
        mc.player.connection.sendCommand("искра");
        System.out.println("== /искра:");
        sp.messages.subList(seen, sp.messages.size()).forEach(m -> System.out.println("   " + m.text().getString()));

        // 400 ticks are 20 seconds with no input, which shows how the pools change while the
        // player is idle.
        server.tick(400);
        System.out.println("== After 400 idle ticks: Spark " + WorldWalkerData.getSparkPoints(sp) + ", Void " + WorldWalkerData.getVoidPoints(sp));

        // Selecting slot 8 first makes setItemInHand put the Spark into that hotbar slot.
        sp.getInventory().setSelectedSlot(8);
        sp.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WalkerItems.spark()));
        sp.setYRot(0);
        // With a standing eye height of 1.62, a pitch of 9.2 degrees meets y = 0 at about 1.62 /
        // tan 9.2° ≈ 10 blocks.
        sp.setXRot(9.2f); // the floor about 10 blocks ahead
        int sparkBefore = WorldWalkerData.getSparkPoints(sp);
        // The throw goes through the mouse handler as a right-button press followed by a release.
        mc.mouseHandler.onPress(0, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_PRESS, 0);
        mc.mouseHandler.onPress(0, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_RELEASE, 0);
        server.tick(20);
        System.out.println("== Spark thrown from (0.50, 0.00, 0.50): player now at " + sp.position() + ", Spark "
                + sparkBefore + " -> " + WorldWalkerData.getSparkPoints(sp));

        // The zombie stands 4 blocks along +z, straight ahead at yaw 0, and the pitch returns to 0
        // so the aim is level.
        Zombie zombie = new Zombie(level);
        zombie.setPos(sp.getX(), sp.getY(), sp.getZ() + 4);
        level.addFreshEntity(zombie);
        sp.setXRot(0);
        float before = zombie.getHealth();
        // R is pressed and released through the keyboard handler, and the 40 ticks give the shot
        // time to travel and hit.
        mc.keyboardHandler.keyPress(0, GLFW.GLFW_KEY_R, 0, GLFW.GLFW_PRESS, 0);
        mc.keyboardHandler.keyPress(0, GLFW.GLFW_KEY_R, 0, GLFW.GLFW_RELEASE, 0);
        server.tick(40);
        System.out.println("== R (void shot) at a zombie 4 blocks ahead: health " + before + " -> " + zombie.getHealth());

        // 20 more ticks let a once-a-second sync reach the HUD before it is drawn.
        server.tick(20);
        System.out.println("== HUD:");
        mc.renderGui().strings.forEach(s -> System.out.println("   " + s.text()));

        System.out.println("== Chat, in order:");
        // Prints the whole chat in the order received and tags action-bar lines.
        List<Player.Message> all = sp.messages;
        all.forEach(m -> System.out.println("   " + (m.actionBar() ? "[action bar] " : "") + m.text().getString()));
    }
}
