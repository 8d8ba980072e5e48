// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;

/** The root commands the player may now use. */
public record ClientboundCommandsPacket(List<String> commands) implements Packet {
    @Override
    public String describe(MinecraftServer server) {
        return "Commands " + String.join(" ", commands);
    }
}
