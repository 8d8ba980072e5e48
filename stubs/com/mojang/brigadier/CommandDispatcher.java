// Stand-in for Brigadier, written for this project (the host is not served here).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /**
     * Walks the tree one space-separated token at a time. A node whose requirement refuses the
     * source is not seen; an argument that fails to parse reports its own error when nothing else
     * matches.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        Map<String, Object> arguments = new LinkedHashMap<>();
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw CommandSyntaxException.unknown();
                }
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // Children are tried in registration order, and the first that parses wins. Brigadier
            // instead tries only the literal that matches the word exactly when there is one, and
            // otherwise parses every argument and compares the results.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                try {
                    if (child.getType() == null) {
                        if (!reader.readWord().equals(child.getName())) {
                            continue;
                        }
                    } else {
                        arguments.put(child.getName(), child.getType().parse(reader));
                    }
                    next = child;
                    break;
                } catch (CommandSyntaxException exception) {
                    error = exception;
                }
            }
            if (next == null) {
                throw error != null ? error : CommandSyntaxException.unknown();
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw CommandSyntaxException.unknown();
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
