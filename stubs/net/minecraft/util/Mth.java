// Stand-in for the host's API (Minecraft): math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int floor(double v) {
        return (int) Math.floor(v);
    }
}
