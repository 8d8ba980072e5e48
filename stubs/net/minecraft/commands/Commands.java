// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundCommandsPacket;
import net.minecraft.server.level.ServerPlayer;

/** The server's dispatcher; the one vanilla command it holds is "team leave <members>". */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(m_82127_("team")
                .requires(source -> source.m_6761_(2))
                .then(m_82127_("leave")
                        .then(m_82129_("members", StringArgumentType.greedyString())
                                .executes(context -> {
                                    int removed = 0;
                                    // The members are a space-separated list of plain names,
                                    // unlike Minecraft's argument, which takes score holders such
                                    // as selectors.
                                    for (String member : StringArgumentType.getString(context, "members").split(" ")) {
                                        if (context.getSource().getServer().m_129896_().removePlayerFromTeam(member)) {
                                            removed++;
                                        }
                                    }
                                    int count = removed;
                                    context.getSource().m_288197_(() -> Component.m_237113_("Removed " + count + " member(s) from any team"), true);
                                    return removed;
                                }))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs the text (a leading "/" is dropped); a failure goes back to the source. */
    public int m_230957_(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException exception) {
            // Only the message is sent back, without the line Minecraft adds showing where in the
            // input the parse stopped.
            source.m_81352_(Component.m_237113_(exception.getMessage()));
        } catch (RuntimeException exception) {
            exception.printStackTrace();
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    public void m_82095_(ServerPlayer player) {
        CommandSourceStack source = player.m_20203_();
        // Only the sorted names of the top-level commands the player can use are sent, not
        // Minecraft's tree of nodes and arguments.
        List<String> usable = dispatcher.getRoot().getChildren().stream()
                .filter(node -> node.canUse(source)).map(CommandNode::getName).sorted().toList();
        player.f_8906_.m_9829_(new ClientboundCommandsPacket(usable));
    }
}
