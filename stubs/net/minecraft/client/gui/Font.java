// Stand-in for the host's API (Minecraft): measures text, 6 pixels a character, colour codes not counted.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }
}
