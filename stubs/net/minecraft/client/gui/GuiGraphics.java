// Stand-in for the host's API (Minecraft): HUD drawing; records the strings and rectangles drawn (no pixels).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Font font;
    private final int width, height;
    public final List<DrawnString> strings = new ArrayList<>();
    public final List<Rect> fills = new ArrayList<>();

    public record DrawnString(String text, int x, int y, int color) {
    }

    public record Rect(int x1, int y1, int x2, int y2, int color) {
    }

    public GuiGraphics(Font font, int width, int height) {
        this.font = font;
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    /**
     * Ignores the shadow flag, which Minecraft honours.
     */
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        strings.add(new DrawnString(text.getString(), x, y, color));
        return x + font.width(text.getString());
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text.getString()) / 2, y, color, true);
    }

    /**
     * Keeps the corners as given, unlike Minecraft, which orders each pair before drawing.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Rect(x1, y1, x2, y2, color));
    }
}
