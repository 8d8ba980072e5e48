// Stand-in for Brigadier, written for this project (the host is not served here).
package com.mojang.brigadier;

/** Reads space-separated command input. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    /** The text up to the next space. */
    public String readWord() {
        int start = cursor;
        // Ends only at a space, with no quoted strings, unlike Brigadier's readers.
        while (canRead() && peek() != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    /** Everything left, to the end of the input. */
    public String readRemaining() {
        String rest = string.substring(cursor);
        cursor = string.length();
        return rest;
    }
}
