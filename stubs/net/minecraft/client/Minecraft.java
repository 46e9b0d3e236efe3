// Stand-in for the host's API (Minecraft): the singleplayer client: its player, level, screen, input, HUD and tick.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    private final Window window = new Window();

    private Minecraft() {
    }

    /** The client, or null when none is loaded. */
    public static Minecraft getInstance() {
        return instance;
    }

    /** Starts the client; the window has no native handle, so LWJGL's handle checks go off before GLFW is touched. */
    public static synchronized Minecraft start() {
        if (instance == null) {
            org.lwjgl.system.Configuration.DISABLE_CHECKS.set(true);
            instance = new Minecraft();
        }
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public void execute(Runnable task) {
        // This runs at once on the calling thread, while Minecraft queues tasks from other threads
        // for its client thread.
        task.run();
    }

    /** The client now plays as this server player (null: no player). */
    public void setPlayer(ServerPlayer sp) {
        level = sp == null ? null : new ClientLevel(sp.level().dimension());
        player = sp == null ? null : new LocalPlayer(level, sp);
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Renders the HUD once: RenderGuiEvent.Post on graphics that record what is drawn. */
    public GuiGraphics renderGui() {
        GuiGraphics g = new GuiGraphics(font, 427, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        return g;
    }
}
