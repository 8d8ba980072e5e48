// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.server;

import java.io.File;
import java.io.PrintStream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

/** The integrated server: one overworld, whose data lives in <world>/data. */
public class MinecraftServer {
    private final PrintStream out;
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final Commands commands = new Commands();
    private int lastEntityId;

    public MinecraftServer(File worldFolder, PrintStream out) {
        this.out = out;
        this.overworld = new ServerLevel(this, new File(worldFolder, "data"));
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public ServerScoreboard m_129896_() {
        return scoreboard;
    }

    public Commands m_129892_() {
        return commands;
    }

    public int nextEntityId() {
        return ++lastEntityId;
    }

    /** The server console as a command source: level 4, no entity. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, "console", 4);
    }

    /** Prints one line of what a player, the console or the client sees: "[who] text". */
    public void say(String who, String text) {
        out.println("[" + who + "] " + text);
    }

    public void saveAll() {
        overworld.m_8895_().save();
    }
}
