// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;

/**
 * Has no scoreboard behind it, so the setters notify nothing, unlike the real PlayerTeam, which
 * reports each change to its scoreboard.
 */
public class PlayerTeam {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component playerPrefix = Component.m_237119_();
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String m_5758_() {
        return name;
    }

    /** The names of the members. */
    public Collection<String> m_6809_() {
        return players;
    }

    public Component getPlayerPrefix() {
        return playerPrefix;
    }

    public void m_83360_(Component prefix) {
        this.playerPrefix = prefix == null ? Component.m_237119_() : prefix;
    }

    public void m_83355_(boolean allowFriendlyFire) {
        this.allowFriendlyFire = allowFriendlyFire;
    }

    public void m_83362_(boolean seeFriendlyInvisibles) {
        this.seeFriendlyInvisibles = seeFriendlyInvisibles;
    }
}
