// Stand-in for Brigadier, written for this project (the host is not served here).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/** A literal node when its type is null, else an argument node. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children;
    }

    /** A second registration of the same literal replaces the first. */
    public void addChild(CommandNode<S> node) {
        // Replaces the whole literal, dropping its children; Brigadier merges same-name nodes and
        // keeps both subtrees.
        children.removeIf(child -> child.type == null && node.type == null && child.name.equals(node.name));
        children.add(node);
    }
}
