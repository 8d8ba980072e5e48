/*
 * Sends a player's UUID and name over the network; read must take the UUID and then the name, the
 * order write emits.
 */
package com.evravan.data;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public record PlayerSummary(UUID id, String name) {
    public void write(FriendlyByteBuf buffer) {
        buffer.m_130077_(id);
        buffer.m_130070_(name);
    }

    public static PlayerSummary read(FriendlyByteBuf buffer) {
        return new PlayerSummary(buffer.m_130259_(), buffer.m_130136_(64));
    }
}
