/*
 * Keeps per-player moderation state in static, in-memory collections keyed by UUID and applies it
 * through event handlers. The state covers frozen players with the position each is pinned to,
 * players whose chat goes to staff chat, and players toggled as fake-left. The static toggles and
 * freezeAround fill the state. The tick handler puts frozen players back on their pin, the chat
 * handler reroutes toggled players' messages to sendStaffChat, and the login handler moves the pin
 * of a frozen player to where they log in. Nothing writes the state elsewhere, so it lasts only
 * while the server process runs.
 */
package com.evravan.runtime;

import com.evravan.EvraVan;
import com.evravan.data.CommandPermission;
import com.evravan.data.PrefixSavedData;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ModerationRuntime {
    /**
     * Maps a player UUID to the pinned position. toggleFreeze, freezeAround and the login handler
     * each overwrite the entry for a player.
     */
    private static final Map<UUID, Vec3> FROZEN_PLAYERS = new LinkedHashMap<>();
    private static final Set<UUID> STAFF_CHAT_TOGGLED = new LinkedHashSet<>();
    private static final Set<UUID> FAKE_LEFT_PLAYERS = new LinkedHashSet<>();

    /**
     * Returns the new state: true when the target is now frozen. Freezing stores the target's
     * current m_20182_ position as the pin, and each branch sends the target a message.
     */
    public static boolean toggleFreeze(ServerPlayer target) {
        UUID playerId = target.m_20148_();
        if (FROZEN_PLAYERS.containsKey(playerId)) {
            FROZEN_PLAYERS.remove(playerId);
            target.m_213846_(Component.m_237113_("Tu n'es plus freeze."));
            return false;
        }

        FROZEN_PLAYERS.put(playerId, target.m_20182_());
        target.m_213846_(Component.m_237113_("Tu es freeze par le staff."));
        return true;
    }

    /**
     * Freezes every other online player of the source's world within radius, skipping the source.
     * Distance is compared squared, e.g. radius 10 means squared distance up to 100. Already frozen
     * players get their stored position overwritten and are counted again. Returns how many were
     * frozen.
     */
    public static int freezeAround(ServerPlayer source, double radius) {
        int frozen = 0;
        for (ServerPlayer target : source.f_8924_.m_6846_().m_11314_()) {
            // The source is skipped by UUID, so it never freezes itself even when it is within the
            // radius.
            if (target.m_20148_().equals(source.m_20148_())) {
                continue;
            }
            // Worlds are compared by reference, so players in other dimensions are never frozen,
            // whatever their coordinates.
            if (target.m_9236_() == source.m_9236_() && target.m_20280_(source) <= radius * radius) {
                FROZEN_PLAYERS.put(target.m_20148_(), target.m_20182_());
                target.m_213846_(Component.m_237113_("Tu es freeze par une commande panic."));
                frozen++;
            }
        }
        return frozen;
    }

    /**
     * Returns true when staff chat is now on for the player; while the flag is set, onServerChat
     * redirects everything the player types.
     */
    public static boolean toggleStaffChat(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        if (STAFF_CHAT_TOGGLED.contains(playerId)) {
            STAFF_CHAT_TOGGLED.remove(playerId);
            return false;
        }

        STAFF_CHAT_TOGGLED.add(playerId);
        return true;
    }

    /**
     * Returns true when the player is now marked; calling it twice restores the previous state.
     */
    public static boolean toggleFakeLeave(ServerPlayer player) {
        if (FAKE_LEFT_PLAYERS.contains(player.m_20148_())) {
            FAKE_LEFT_PLAYERS.remove(player.m_20148_());
            return false;
        }

        FAKE_LEFT_PLAYERS.add(player.m_20148_());
        return true;
    }

    /**
     * Builds one line, "[Staff] <name> : <message>", and sends it to every online player who
     * passes canUseCommand for STAFFCHAT, with m_20310_(4) passed as its last argument. Permission
     * data is looked up from each recipient's own level, and the sender only sees the line if they
     * pass the same check.
     */
    public static void sendStaffChat(ServerPlayer sender, String message) {
        Component line = Component.m_237113_("[Staff] ").m_130940_(ChatFormatting.DARK_AQUA)
            .m_7220_(Component.m_237113_(sender.m_36316_().getName() + " : ").m_130940_(ChatFormatting.AQUA))
            .m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.WHITE));

        for (ServerPlayer player : sender.f_8924_.m_6846_().m_11314_()) {
            PrefixSavedData data = EvraVan.getData(player.m_9236_());
            if (data.canUseCommand(player.m_20148_(), CommandPermission.STAFFCHAT, player.m_20310_(4))) {
                player.m_213846_(line);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!(event.player instanceof ServerPlayer player) || event.phase != TickEvent.Phase.END) {
            return;
        }

        // Running at END phase means the stored coordinates are applied after the tick's own
        // updates, and the player is put back on every tick for as long as the entry exists.
        Vec3 frozenPosition = FROZEN_PLAYERS.get(player.m_20148_());
        if (frozenPosition != null) {
            player.m_6021_(frozenPosition.f_82479_, frozenPosition.f_82480_, frozenPosition.f_82481_);
            player.m_20256_(Vec3.f_82478_);
            player.f_19864_ = true;
        }
    }

    @SubscribeEvent
    public void onServerChat(ServerChatEvent event) {
        if (!STAFF_CHAT_TOGGLED.contains(event.getPlayer().m_20148_())) {
            return;
        }

        // Cancelling keeps the message out of public chat. The raw text, rather than a formatted
        // message, is what goes to staff chat.
        event.setCanceled(true);
        sendStaffChat(event.getPlayer(), event.getRawText());
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only players already frozen are touched: the pin moves to their login position, so a
        // freeze survives a relog within the same run without pulling them back to the old spot.
        if (event.getEntity() instanceof ServerPlayer player && FROZEN_PLAYERS.containsKey(player.m_20148_())) {
            FROZEN_PLAYERS.put(player.m_20148_(), player.m_20182_());
        }
    }
}
