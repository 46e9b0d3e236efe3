// Stand-in for the host's API (Minecraft): the game window; the stand-in has no native window (handle 0).
package com.mojang.blaze3d.platform;

public class Window {
    public long getWindow() {
        return 0L;
    }
}
