// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.protocol;

import net.minecraft.server.MinecraftServer;

public interface Packet {
    /** One line naming the packet and the players it carries. */
    String describe(MinecraftServer server);
}
