// Stand-in for the host's API (Minecraft): key input from the window, posted as InputEvent.Key.
package net.minecraft.client;

import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class KeyboardHandler {
    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        // The window argument is ignored, while Minecraft drops presses from other windows.
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
    }
}
