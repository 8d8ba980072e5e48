// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Teams by name; a member name is in one team at most. */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    /** Null when there is no team of that name. */
    public PlayerTeam m_83489_(String teamName) {
        return teams.get(teamName);
    }

    public PlayerTeam m_83492_(String teamName) {
        if (teams.containsKey(teamName)) {
            throw new IllegalArgumentException("A team with the name '" + teamName + "' already exists!");
        }
        PlayerTeam team = new PlayerTeam(teamName);
        teams.put(teamName, team);
        return team;
    }

    public Collection<PlayerTeam> m_83491_() {
        // A copy here; the game hands back its live view of the teams.
        return List.copyOf(teams.values());
    }

    public void m_83475_(PlayerTeam team) {
        teams.remove(team.m_5758_());
        team.m_6809_().forEach(teamsByPlayer::remove);
    }

    /** Moves the member out of any other team first. */
    public boolean m_6546_(String playerName, PlayerTeam team) {
        if (getPlayersTeam(playerName) != null) {
            removePlayerFromTeam(playerName);
        }
        teamsByPlayer.put(playerName, team);
        return team.m_6809_().add(playerName);
    }

    public void m_6519_(String playerName, PlayerTeam team) {
        if (getPlayersTeam(playerName) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.m_5758_() + "'.");
        }
        teamsByPlayer.remove(playerName);
        team.m_6809_().remove(playerName);
    }

    /** Null when the member is in no team. */
    public PlayerTeam getPlayersTeam(String playerName) {
        return teamsByPlayer.get(playerName);
    }

    public boolean removePlayerFromTeam(String playerName) {
        PlayerTeam team = getPlayersTeam(playerName);
        if (team == null) {
            return false;
        }
        m_6519_(playerName, team);
        return true;
    }
}
