// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Immutable: each with-method returns a changed copy. */
public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null);

    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(TextColor color, Boolean bold, Boolean italic, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }

    public boolean isItalic() {
        return Boolean.TRUE.equals(italic);
    }

    public Style m_131148_(TextColor color) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style m_131140_(ChatFormatting formatting) {
        return m_131148_(TextColor.m_131270_(formatting));
    }

    public Style m_131136_(Boolean bold) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style m_131155_(Boolean italic) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style m_131142_(ClickEvent clickEvent) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style m_131144_(HoverEvent hoverEvent) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    /** A colour sets the colour; BOLD sets bold. */
    public Style applyFormat(ChatFormatting formatting) {
        // Only BOLD sets a flag here; any other formatting that is not a colour, such as ITALIC,
        // sets the colour to null, whereas the game's applyFormat sets the matching flag.
        return formatting == ChatFormatting.BOLD ? m_131136_(true) : m_131140_(formatting);
    }
}
