/*
 * Caches the latest prefix, craft-block and permission state packets in static fields and turns
 * each arrival into a screen refresh. Every open method stores its packet first and then defers a
 * rebuild through Minecraft's execute. The rebuild happens only when the packet's openScreen flag
 * is set or a screen of that same type is already in f_91080_. As a result, a background update
 * replaces an open screen but never pops one up on its own. The getters return null until the
 * first packet of that kind arrives.
 */
package com.evravan.client;

import com.evravan.client.screen.CraftBlockScreen;
import com.evravan.client.screen.PermissionManagerScreen;
import com.evravan.client.screen.PrefixManagerScreen;
import com.evravan.network.packet.CraftBlockStatePacket;
import com.evravan.network.packet.PermissionStatePacket;
import com.evravan.network.packet.PrefixStatePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ClientState {
    private static PrefixStatePacket lastPrefixState;
    private static CraftBlockStatePacket lastCraftBlockState;
    private static PermissionStatePacket lastPermissionState;

    private ClientState() {
    }

    public static PrefixStatePacket getLastPrefixState() {
        return lastPrefixState;
    }

    public static CraftBlockStatePacket getLastCraftBlockState() {
        return lastCraftBlockState;
    }

    public static PermissionStatePacket getLastPermissionState() {
        return lastPermissionState;
    }

    public static void openPrefixScreen(PrefixStatePacket state) {
        // Stored before the deferred step, so the getter reflects this packet even when the
        // condition below opens no screen.
        lastPrefixState = state;
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.execute(() -> {
            if (state.openScreen() || minecraft.f_91080_ instanceof PrefixManagerScreen) {
                minecraft.m_91152_(new PrefixManagerScreen(state));
            }
        });
    }

    public static void openCraftBlockScreen(CraftBlockStatePacket state) {
        lastCraftBlockState = state;
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.execute(() -> {
            if (state.openScreen() || minecraft.f_91080_ instanceof CraftBlockScreen) {
                minecraft.m_91152_(new CraftBlockScreen(state));
            }
        });
    }

    public static void openPermissionScreen(PermissionStatePacket state) {
        lastPermissionState = state;
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.execute(() -> {
            if (state.openScreen() || minecraft.f_91080_ instanceof PermissionManagerScreen) {
                Screen current = minecraft.f_91080_;
                // Keep the selected player and search text when refreshing an open screen
                if (current instanceof PermissionManagerScreen permissionScreen) {
                    // The constructor looks the selection up by id rather than by index, because
                    // the new packet's player list may differ in size or order.
                    minecraft.m_91152_(new PermissionManagerScreen(state, permissionScreen.selectedPlayerId(), permissionScreen.searchText()));
                } else {
                    minecraft.m_91152_(new PermissionManagerScreen(state));
                }
            }
        });
    }
}
