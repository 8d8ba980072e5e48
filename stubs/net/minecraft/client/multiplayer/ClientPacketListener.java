// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The client's connection; its tab list is the integrated server's online players. */
public class ClientPacketListener {
    private final MinecraftServer server;

    public ClientPacketListener(MinecraftServer server) {
        this.server = server;
    }

    /** Null for a player who is not online. */
    public PlayerInfo m_104949_(UUID id) {
        ServerPlayer player = server.m_6846_().m_11259_(id);
        // A new entry each call, unlike the game.
        return player == null ? null : new PlayerInfo(player.m_36316_());
    }
}
