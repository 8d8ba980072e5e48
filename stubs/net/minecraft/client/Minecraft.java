// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The one game client, playing on its integrated server; its player is the first one to join.
 * Its GUI is 854x480. Tasks queue up and run when the host calls runTasks.
 */
public class Minecraft {
    public static final int GUI_WIDTH = 854;
    public static final int GUI_HEIGHT = 480;

    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    private final MinecraftServer server;
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private UUID localPlayerId;

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public UUID localPlayerId() {
        return localPlayerId;
    }

    public void setLocalPlayerId(UUID localPlayerId) {
        this.localPlayerId = localPlayerId;
    }

    /** The local player's side on the integrated server; null while offline. */
    public ServerPlayer localServerPlayer() {
        return localPlayerId == null ? null : server.m_6846_().m_11259_(localPlayerId);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs queued tasks, and those they queue, until none is left. */
    public void runTasks() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            // Fixed size; the game passes its scaled GUI size.
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
        server.say("client", "screen: " + (screen == null ? "none" : screen.getTitle().getString()));
    }

    /** Null while the local player is not connected. */
    public ClientPacketListener m_91403_() {
        // A new listener per call; the game keeps one.
        return localServerPlayer() == null ? null : new ClientPacketListener(server);
    }
}
