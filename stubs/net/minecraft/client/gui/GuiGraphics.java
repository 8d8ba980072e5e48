// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Records what a render draws: text with its place and colour, items, textures, faces. Fills are not kept. */
public class GuiGraphics {
    public record Drawn(int x, int y, int color, String text) {
    }

    private final List<Drawn> drawn = new ArrayList<>();

    public List<Drawn> drawn() {
        return drawn;
    }

    public void record(int x, int y, int color, String text) {
        drawn.add(new Drawn(x, y, color, text));
    }

    /**
     * Draws nothing; the game fills the rectangle.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        // Ignores the shadow flag; the game draws a darker offset copy.
        record(x, y, color, text);
        return x + font.width(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text.getString(), centerX, y, color);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            record(x, y, -1, "[item " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + "]");
        }
    }

    /** A texture missing from assets/<namespace>/<path> is drawn as the missing texture. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean present = GuiGraphics.class.getResource("/assets/" + texture.namespace() + "/" + texture.path()) != null;
        record(x, y, -1, (present ? "[texture " : "[missing texture ") + texture + "]");
    }
}
