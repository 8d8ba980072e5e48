// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Spawns the entity on the client. */
public record ClientboundAddEntityPacket(ServerPlayer entity) implements Packet {
    @Override
    public String describe(MinecraftServer server) {
        return "AddEntity " + entity.m_6302_();
    }
}
