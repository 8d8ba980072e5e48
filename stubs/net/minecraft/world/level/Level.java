// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public abstract class Level {
    private final MinecraftServer server;

    protected Level(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }
}
