/*
 * Shows each player's stored prefix on the server scoreboard by putting them in a personal team
 * whose prefix is the styled prefix text. refreshPlayer first rebuilds team membership, then
 * refreshes the display and tab-list names. It runs on login and respawn, and for everyone online
 * through refreshAll. Any team whose name starts with TEAM_PREFIX is treated as a prefix team: the
 * player is taken out of any such team that is not their own, and such teams left with no members
 * are deleted.
 */
package com.evravan.runtime;

import com.evravan.EvraVan;
import com.evravan.data.PrefixStyleData;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PrefixRuntime {
    /**
     * Every scoreboard team with this name start is subject to clearPrefixTeams, including teams
     * created by other means.
     */
    private static final String TEAM_PREFIX = "pm_";

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refreshPlayer(player);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refreshPlayer(player);
        }
    }

    public static void refreshAll(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            refreshPlayer(player);
        }
    }

    public static void refreshPlayer(ServerPlayer player) {
        applyScoreboardPrefix(player);
        player.refreshDisplayName();
        player.refreshTabListName();
    }

    /**
     * Returns only the profile name; the prefix reaches the display through the scoreboard team,
     * not through this component.
     */
    public static Component buildDisplayName(ServerPlayer player) {
        return Component.m_237113_(player.m_36316_().getName());
    }

    private static void applyScoreboardPrefix(ServerPlayer player) {
        ServerScoreboard scoreboard = player.f_8924_.m_129896_();
        String playerName = player.m_6302_();
        PrefixStyleData style = EvraVan.getData(player.m_9236_()).getPlayerPrefixes()
            .getOrDefault(player.m_20148_(), PrefixStyleData.EMPTY);
        String targetTeamName = teamName(player.m_20148_());

        // Clearing comes first so that a player whose prefix was removed ends up in no prefix
        // team: with an empty style no team is kept, not even the player's own.
        clearPrefixTeams(scoreboard, playerName, style.isEmpty() ? "" : targetTeamName);

        // Looked up before the empty-style return, but only used when a style exists; an existing
        // team is reused and its settings are written again on each refresh.
        PlayerTeam targetTeam = scoreboard.m_83489_(targetTeamName);
        if (style.isEmpty()) {
            return;
        }

        if (targetTeam == null) {
            targetTeam = scoreboard.m_83492_(targetTeamName);
        }

        targetTeam.m_83355_(true);
        targetTeam.m_83362_(false);
        // The prefix text is the style value plus one space, so a value of "Admin" shows as "Admin
        // " before the name, styled by toChatStyle.
        targetTeam.m_83360_(Component.m_237113_(style.value() + " ").m_6270_(style.toChatStyle()));
        scoreboard.m_6546_(playerName, targetTeam);
    }

    /**
     * For each prefix team, this removes the player if that team is not keepTeamName, then deletes
     * the team if it has no members, again sparing keepTeamName. Passing "" spares no prefix team,
     * since all of them start with TEAM_PREFIX. Empty prefix teams that belong to other players
     * are deleted as well.
     */
    private static void clearPrefixTeams(ServerScoreboard scoreboard, String playerName, String keepTeamName) {
        // Iterate over a copy since teams may be removed from the scoreboard in the loop
        for (PlayerTeam team : new ArrayList<>(scoreboard.m_83491_())) {
            if (!isPrefixTeam(team)) {
                continue;
            }
            if (team.m_6809_().contains(playerName) && !team.m_5758_().equals(keepTeamName)) {
                scoreboard.m_6519_(playerName, team);
            }
            if (team.m_6809_().isEmpty() && !team.m_5758_().equals(keepTeamName)) {
                scoreboard.m_83475_(team);
            }
        }
    }

    private static String teamName(UUID uuid) {
        // The dashes are removed and the first 12 hex digits are kept, so
        // 123e4567-e89b-12d3-a456-426614174000 gives "pm_123e4567e89b".
        return TEAM_PREFIX + uuid.toString().replace("-", "").substring(0, 12);
    }

    private static boolean isPrefixTeam(PlayerTeam team) {
        return team.m_5758_().startsWith(TEAM_PREFIX);
    }
}
