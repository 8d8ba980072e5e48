// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Puts players in the tab list. */
public class ClientboundPlayerInfoUpdatePacket implements Packet {
    private final List<String> names;

    private ClientboundPlayerInfoUpdatePacket(List<String> names) {
        this.names = names;
    }

    public static ClientboundPlayerInfoUpdatePacket m_247122_(Collection<ServerPlayer> players) {
        return new ClientboundPlayerInfoUpdatePacket(players.stream().map(ServerPlayer::m_6302_).toList());
    }

    @Override
    public String describe(MinecraftServer server) {
        return "PlayerInfoUpdate " + names.stream().collect(Collectors.joining(" "));
    }
}
