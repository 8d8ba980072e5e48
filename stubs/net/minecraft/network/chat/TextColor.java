// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value, String name) {
    /** Null for a formatting that is not a colour. */
    public static TextColor m_131270_(ChatFormatting formatting) {
        return formatting.getColor() == null ? null : new TextColor(formatting.getColor(), formatting.name().toLowerCase());
    }

    @Override
    public String toString() {
        return name;
    }
}
