/*
 * Carries one item's id, mod id and display name over the network, with write and read using the
 * same field order.
 */
package com.evravan.data;

import net.minecraft.network.FriendlyByteBuf;

public record CraftItemSummary(String itemId, String modId, String displayName) {
    public CraftItemSummary {
        itemId = itemId == null ? "" : itemId;
        modId = modId == null ? "" : modId;
        // Runs after itemId is defaulted, so a null displayName becomes the item id, or "" when
        // both are null.
        displayName = displayName == null ? itemId : displayName;
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.m_130070_(itemId);
        buffer.m_130070_(modId);
        buffer.m_130070_(displayName);
    }

    public static CraftItemSummary read(FriendlyByteBuf buffer) {
        return new CraftItemSummary(buffer.m_130136_(256), buffer.m_130136_(128), buffer.m_130136_(256));
    }
}
