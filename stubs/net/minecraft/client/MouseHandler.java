// Stand-in for the host's API (Minecraft): mouse input; a right press uses the item in hand on the server, then InputEvent.MouseButton.Post.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class MouseHandler {
    private final Minecraft mc;

    MouseHandler(Minecraft mc) {
        this.mc = mc;
    }

    /** A right press with an item in hand reaches the server as RightClickItem, main hand first, until one is taken. */
    public void onPress(long window, int button, int action, int modifiers) {
        // The window argument is ignored, while Minecraft acts only on presses from its own
        // window.
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && action == GLFW.GLFW_PRESS && mc.player != null && mc.screen == null) {
            for (InteractionHand hand : InteractionHand.values()) {
                if (mc.player.getItemInHand(hand).isEmpty()) continue;
                var server = mc.player.connection.getServerPlayer();
                if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(server, hand)).isCanceled()) break;
            }
        }
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, modifiers));
    }
}
