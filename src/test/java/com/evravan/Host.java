package com.evravan;

import host.HostConsole;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Consumer;

/** Starts the host console on a world with the mod as the start loads it, and runs console lines. */
final class Host {
    private Host() {
    }

    /**
     * Everything the console printed for the steps, up to and including the save at the end. A
     * step is a console line, or an action in the game's process (such as a packet a client sends)
     * whose queued work is then delivered.
     */
    @SuppressWarnings("unchecked")
    static String run(Path world, Object... steps) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        HostConsole host = new HostConsole("com.evravan.EvraVan", world.toFile(), new PrintStream(bytes, true, StandardCharsets.UTF_8));
        for (Object step : steps) {
            // A Consumer step runs test code, then deliver() passes on its queued work so any
            // packet it sent is handled before the next step.
            if (step instanceof Consumer<?> action) {
                ((Consumer<HostConsole>) action).accept(host);
                host.deliver();
            } else {
                host.line((String) step);
            }
        }
        // Stopping before the bytes are read makes the output include the final save.
        host.stop();
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** The UUID the host gives a player joined under that name. */
    static UUID id(String name) {
        // Same scheme as offline-mode ids, so one name gives one UUID in every run.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** The prefix team of a player joined under that name. */
    static String team(String name) {
        // "pm_" plus the first 12 hex digits of the UUID without dashes, 15 characters in all.
        return "pm_" + id(name).toString().replace("-", "").substring(0, 12);
    }

    /** The text after a marker line's first occurrence. */
    static String after(String output, String marker) {
        int index = output.indexOf(marker);
        if (index < 0) {
            // A missing marker fails the test and prints the whole output, not just an index
            // error.
            throw new AssertionError("no '" + marker + "' in:\n" + output);
        }
        return output.substring(index + marker.length());
    }
}
