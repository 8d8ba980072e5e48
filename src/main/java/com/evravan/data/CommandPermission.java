/*
 * Lists the commands that can be granted one by one, pairing the key PrefixSavedData stores per
 * player with a slash label.
 */
package com.evravan.data;

import java.util.Arrays;
import java.util.List;

public enum CommandPermission {
    PREFIX("prefix", "/prefix"),
    VANISH("vanish", "/vanish"),
    CRAFTBLOCK("craftblock", "/craftblock"),
    INVSEE("invsee", "/invsee"),
    ENDERSEE("endersee", "/endersee"),
    FREEZE("freeze", "/freeze"),
    STAFFCHAT("staffchat", "/staffchat"),
    FAKELEAVE("fakeleave", "/fakeleave"),
    PANIC("panic", "/panic"),
    HARMOHELP("harmohelp", "/harmohelp");

    private final String key;
    private final String commandLabel;

    CommandPermission(String key, String commandLabel) {
        this.key = key;
        this.commandLabel = commandLabel;
    }

    public String key() {
        return key;
    }

    public String commandLabel() {
        return commandLabel;
    }

    /**
     * Returns a fixed-size list over a fresh copy of values().
     */
    public static List<CommandPermission> all() {
        return Arrays.asList(values());
    }

    /**
     * Matches ignoring case and never returns null: "VANISH" gives VANISH, while null or an
     * unknown key such as "fly" falls back to PREFIX.
     */
    public static CommandPermission byKey(String key) {
        for (CommandPermission permission : values()) {
            if (permission.key.equalsIgnoreCase(key)) {
                return permission;
            }
        }
        return PREFIX;
    }
}
