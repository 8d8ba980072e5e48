// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Takes players out of the tab list. */
public record ClientboundPlayerInfoRemovePacket(List<UUID> profileIds) implements Packet {
    @Override
    public String describe(MinecraftServer server) {
        return "PlayerInfoRemove " + profileIds.stream().map(id -> {
            ServerPlayer player = server.m_6846_().m_11259_(id);
            return player == null ? id.toString() : player.m_6302_();
        }).collect(Collectors.joining(" "));
    }
}
