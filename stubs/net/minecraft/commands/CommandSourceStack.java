// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: feedback goes to "[name] text" unless the output is suppressed. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final String name;
    private final int permissionLevel;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, Entity entity, String name, int permissionLevel) {
        this(server, entity, name, permissionLevel, false);
    }

    private CommandSourceStack(MinecraftServer server, Entity entity, String name, int permissionLevel, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.silent = silent;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public Entity m_81373_() {
        return entity;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void m_81352_(Component message) {
        // The failure text goes out plain, without the red colour Minecraft gives it.
        if (!silent) {
            server.say(name, message.getString());
        }
    }

    /**
     * broadcastToOps is ignored; when it is true, Minecraft also relays the message to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        if (!silent) {
            server.say(name, message.get().getString());
        }
    }

    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(server, entity, name, level, silent);
    }

    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(server, entity, name, permissionLevel, true);
    }
}
