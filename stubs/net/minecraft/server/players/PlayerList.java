// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** The online players, in the order they joined. */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** Null when that player is offline. */
    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(player -> player.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.m_6302_().equals(name)).findFirst().orElse(null);
    }

    /**
     * overlay is ignored; the game shows it above the hotbar.
     */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer player : List.copyOf(players)) {
            player.m_213846_(message);
        }
    }
}
