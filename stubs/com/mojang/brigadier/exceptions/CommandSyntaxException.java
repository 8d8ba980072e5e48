// Stand-in for Brigadier, written for this project (the host is not served here).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Brigadier's takes an exception type and a Message, not a String.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }

    public static CommandSyntaxException unknown() {
        return new CommandSyntaxException("Unknown or incomplete command");
    }
}
