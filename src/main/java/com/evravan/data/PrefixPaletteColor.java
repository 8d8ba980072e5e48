/*
 * Maps the sixteen single-character chat colour codes to their ChatFormatting and a separate RGB
 * value for display. PrefixStyleData stores only the code character and rebuilds the constant with
 * byCode.
 */
package com.evravan.data;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.TextColor;

public enum PrefixPaletteColor {
    BLACK('0', ChatFormatting.BLACK, 0x1F1F23),
    DARK_BLUE('1', ChatFormatting.DARK_BLUE, 0x2E4FFF),
    DARK_GREEN('2', ChatFormatting.DARK_GREEN, 0x2CA05A),
    DARK_AQUA('3', ChatFormatting.DARK_AQUA, 0x2AA7A1),
    DARK_RED('4', ChatFormatting.DARK_RED, 0xAA2E2E),
    DARK_PURPLE('5', ChatFormatting.DARK_PURPLE, 0x8E2BE2),
    GOLD('6', ChatFormatting.GOLD, 0xF4B000),
    GRAY('7', ChatFormatting.GRAY, 0xE8E8E8),
    DARK_GRAY('8', ChatFormatting.DARK_GRAY, 0x3B3B40),
    BLUE('9', ChatFormatting.BLUE, 0x5A94FF),
    GREEN('a', ChatFormatting.GREEN, 0x57E389),
    AQUA('b', ChatFormatting.AQUA, 0x39D8F5),
    RED('c', ChatFormatting.RED, 0xFF4A4A),
    LIGHT_PURPLE('d', ChatFormatting.LIGHT_PURPLE, 0xF06BCB),
    YELLOW('e', ChatFormatting.YELLOW, 0xFFD84A),
    WHITE('f', ChatFormatting.WHITE, 0xFFFFFF);

    private final char code;
    private final ChatFormatting formatting;
    /**
     * Kept apart from the formatting's own colour; textColor() uses the formatting, not this
     * value.
     */
    private final int displayColor;

    PrefixPaletteColor(char code, ChatFormatting formatting, int displayColor) {
        this.code = code;
        this.formatting = formatting;
        this.displayColor = displayColor;
    }

    public char code() {
        return code;
    }

    public int displayColor() {
        return displayColor;
    }

    public TextColor textColor() {
        return TextColor.m_131270_(formatting);
    }

    /**
     * Lowercases the input before comparing, so 'A' and 'a' both give GREEN; any other character,
     * such as 'z', falls back to WHITE instead of null.
     */
    public static PrefixPaletteColor byCode(char code) {
        for (PrefixPaletteColor value : values()) {
            if (value.code == Character.toLowerCase(code)) {
                return value;
            }
        }
        return WHITE;
    }
}
