// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.client.gui;

/** Every character is 6 pixels wide here. */
public class Font {
    public int width(String text) {
        // Real glyph widths vary.
        return text.length() * 6;
    }
}
