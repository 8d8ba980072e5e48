/*
 * Hides players whose UUIDs are in an in-memory set by sending other online players packets that
 * remove the hidden player's tab-list entry and entity. It also repeatedly applies an effect,
 * flags and abilities to the hidden player. enable and disable update the set, then the player's
 * own state, then what others are sent; toggle chooses between them based on the current set and
 * messages the player. The event handlers keep the state in force: tick and respawn reapply the
 * player's own state, start-tracking removes the player again for a watcher that begins tracking
 * them, and login hides a player who is still in the set.
 */
package com.evravan.runtime;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Abilities;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class VanishRuntime {
    private static final Set<UUID> VANISHED_PLAYERS = new LinkedHashSet<>();

    /**
     * Membership is by UUID, so vanish persists across respawns and relogs until disable is called
     * or the server stops.
     */
    public static boolean isVanished(ServerPlayer player) {
        return VANISHED_PLAYERS.contains(player.m_20148_());
    }

    /**
     * Returns the new state: true when the player is now vanished.
     */
    public static boolean toggle(ServerPlayer player) {
        if (isVanished(player)) {
            disable(player);
            player.m_213846_(Component.m_237113_("Mode vanish desactive."));
            return false;
        }

        enable(player);
        player.m_213846_(Component.m_237113_("Mode vanish active."));
        return true;
    }

    public static void enable(ServerPlayer player) {
        VANISHED_PLAYERS.add(player.m_20148_());
        applyVanishedState(player);
        hideFromOthers(player);
    }

    public static void disable(ServerPlayer player) {
        VANISHED_PLAYERS.remove(player.m_20148_());
        clearVanishedState(player);
        showToOthers(player);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!(event.player instanceof ServerPlayer player) || event.phase != TickEvent.Phase.END) {
            return;
        }

        if (VANISHED_PLAYERS.contains(player.m_20148_())) {
            // The effect is given for only 40 ticks, so reapplying it at every END phase keeps it
            // from running out while the player stays vanished.
            applyVanishedState(player);
        }
    }

    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer watcher) || !(event.getTarget() instanceof ServerPlayer target)) {
            return;
        }
        // Players can track only other players, so a vanished player still sees themself.
        if (watcher.m_20148_().equals(target.m_20148_())) {
            return;
        }

        // Keep vanished players out of the watcher's tab list and world
        if (VANISHED_PLAYERS.contains(target.m_20148_())) {
            watcher.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(target.m_20148_())));
            watcher.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(target.m_19879_()));
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (VANISHED_PLAYERS.contains(player.m_20148_())) {
            applyVanishedState(player);
            // The login announced the player to everyone, so the tab entry and entity are removed
            // again.
            hideFromOthers(player);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (VANISHED_PLAYERS.contains(player.m_20148_())) {
            applyVanishedState(player);
        }
    }

    private static void applyVanishedState(ServerPlayer player) {
        // The effect has amplifier 0 and is marked as not ambient, with no particles and no icon.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 40, 0, false, false, false));
        player.m_6842_(true);
        player.m_20225_(true);
        player.f_19794_ = true;
        player.m_20242_(true);
        player.f_19789_ = 0.0F;

        Abilities abilities = player.m_150110_();
        // The abilities are written only when both m_7500_ and m_5833_ are false.
        // clearVanishedState uses the same test, so it resets only those players and leaves other
        // players' abilities as they were.
        if (!player.m_7500_() && !player.m_5833_()) {
            abilities.f_35936_ = true;
            abilities.f_35935_ = true;
        }

        player.f_20911_ = false;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 40, 0, false, false, false));
        player.m_6885_();
    }

    /**
     * Undoes applyVanishedState: each flag that it set to true is set back to false, and the same
     * effect is passed to m_21195_.
     */
    private static void clearVanishedState(ServerPlayer player) {
        player.m_21195_(MobEffects.f_19609_);
        player.m_6842_(false);
        player.m_20225_(false);
        player.f_19794_ = false;
        player.m_20242_(false);
        player.f_19789_ = 0.0F;

        Abilities abilities = player.m_150110_();
        if (!player.m_7500_() && !player.m_5833_()) {
            abilities.f_35935_ = false;
            abilities.f_35936_ = false;
        }
        player.m_6885_();
    }

    /**
     * Every online viewer except the player gets an info-remove packet with the player's UUID and
     * a remove-entities packet with the id from m_19879_, whatever world the viewer is in.
     */
    private static void hideFromOthers(ServerPlayer vanishedPlayer) {
        for (ServerPlayer viewer : vanishedPlayer.f_8924_.m_6846_().m_11314_()) {
            if (viewer.m_20148_().equals(vanishedPlayer.m_20148_())) {
                continue;
            }
            viewer.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(vanishedPlayer.m_20148_())));
            viewer.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(vanishedPlayer.m_19879_()));
        }
    }

    private static void showToOthers(ServerPlayer vanishedPlayer) {
        for (ServerPlayer viewer : vanishedPlayer.f_8924_.m_6846_().m_11314_()) {
            if (viewer.m_20148_().equals(vanishedPlayer.m_20148_())) {
                continue;
            }
            // The tab-list entry is restored for every online viewer through
            // ClientboundPlayerInfoUpdatePacket.m_247122_, whether or not they can see the entity.
            viewer.f_8906_.m_9829_(ClientboundPlayerInfoUpdatePacket.m_247122_(List.of(vanishedPlayer)));
        }
        // The entity goes only to the players tracking it: the same world and within range.
        ((ServerLevel) vanishedPlayer.m_9236_()).m_7726_().m_8445_(vanishedPlayer, vanishedPlayer.m_5654_());
    }
}
