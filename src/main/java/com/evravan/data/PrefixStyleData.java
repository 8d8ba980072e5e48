/*
 * Describes a prefix's text, palette colour and bold/italic flags, turning them into a chat Style
 * and storing them as NBT or network data. In both formats the colour travels as its one-character
 * code.
 */
package com.evravan.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Style;

public record PrefixStyleData(String value, PrefixPaletteColor color, boolean bold, boolean italic) {
    public static final PrefixStyleData EMPTY = new PrefixStyleData("", PrefixPaletteColor.WHITE, false, false);

    public PrefixStyleData {
        // Value is not trimmed here; isEmpty treats text that is only whitespace as empty.
        value = value == null ? "" : value;
        color = color == null ? PrefixPaletteColor.WHITE : color;
    }

    public Style toChatStyle() {
        return Style.f_131099_
                .m_131148_(color.textColor())
                .m_131136_(bold)
                .m_131155_(italic);
    }

    public boolean isEmpty() {
        return value.isBlank();
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("value", value);
        // Stores the single code character, for example "f" for WHITE.
        tag.m_128359_("color", String.valueOf(color.code()));
        tag.m_128379_("bold", bold);
        tag.m_128379_("italic", italic);
        return tag;
    }

    public static PrefixStyleData load(CompoundTag tag) {
        // A missing or empty colour entry reads as code 'f' and loads as WHITE; an unknown
        // character also ends up as WHITE through byCode.
        String colorValue = tag.m_128461_("color");
        return new PrefixStyleData(
                tag.m_128461_("value"),
                PrefixPaletteColor.byCode(colorValue.isEmpty() ? 'f' : colorValue.charAt(0)),
                tag.m_128471_("bold"),
                tag.m_128471_("italic")
        );
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.m_130070_(value);
        buffer.writeChar(color.code());
        buffer.writeBoolean(bold);
        buffer.writeBoolean(italic);
    }

    /**
     * Reads the text, the char and the two booleans in exactly the order write emits them.
     */
    public static PrefixStyleData read(FriendlyByteBuf buffer) {
        return new PrefixStyleData(
                buffer.m_130136_(64),
                PrefixPaletteColor.byCode(buffer.readChar()),
                buffer.readBoolean(),
                buffer.readBoolean()
        );
    }
}
