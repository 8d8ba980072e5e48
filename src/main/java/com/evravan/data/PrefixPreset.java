/*
 * Holds a named, categorised prefix style under a UUID, saving it to an NBT compound and sending
 * it over the network through the nested PrefixStyleData.
 */
package com.evravan.data;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public record PrefixPreset(UUID id, String category, String name, PrefixStyleData style) {
    /**
     * Normalizes every field so later code never sees null: a missing id gets a random UUID, text
     * is trimmed, and a null style becomes EMPTY.
     */
    public PrefixPreset {
        id = id == null ? UUID.randomUUID() : id;
        category = category == null ? "" : category.trim();
        name = name == null ? "" : name.trim();
        style = style == null ? PrefixStyleData.EMPTY : style;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("id", id);
        tag.m_128359_("category", category);
        tag.m_128359_("name", name);
        tag.m_128365_("style", style.save());
        return tag;
    }

    public static PrefixPreset load(CompoundTag tag) {
        // A saved preset without an id receives a different random UUID on each load until it is
        // saved again.
        return new PrefixPreset(
                tag.m_128441_("id") ? tag.m_128342_("id") : UUID.randomUUID(),
                tag.m_128461_("category"),
                tag.m_128461_("name"),
                PrefixStyleData.load(tag.m_128469_("style"))
        );
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.m_130077_(id);
        buffer.m_130070_(category);
        buffer.m_130070_(name);
        style.write(buffer);
    }

    public static PrefixPreset read(FriendlyByteBuf buffer) {
        return new PrefixPreset(
                buffer.m_130259_(),
                buffer.m_130136_(64),
                buffer.m_130136_(64),
                PrefixStyleData.read(buffer)
        );
    }
}
