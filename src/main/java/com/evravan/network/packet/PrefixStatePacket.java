/*
 * Sends a server-to-client snapshot for the prefix screen. It holds player summaries, each
 * player's style by id, the saved presets, the receiver's own id, two capability flags and a flag
 * that says whether to open the screen. fromServer only forwards its arguments to the canonical
 * constructor. Encode writes the three collections as counts followed by entries, then the fixed
 * fields, and decode must read them in the same order.
 */
package com.evravan.network.packet;

import com.evravan.client.ClientState;
import com.evravan.data.PlayerSummary;
import com.evravan.data.PrefixPreset;
import com.evravan.data.PrefixStyleData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PrefixStatePacket(List<PlayerSummary> players, Map<UUID, PrefixStyleData> playerPrefixes, List<PrefixPreset> presets, UUID selfId, boolean canEditOthers, boolean hasFullServerPerms, boolean openScreen) {
    public static PrefixStatePacket fromServer(List<PlayerSummary> players,
                                               Map<UUID, PrefixStyleData> playerPrefixes,
                                               List<PrefixPreset> presets,
                                               UUID selfId,
                                               boolean canEditOthers,
                                               boolean hasFullServerPerms,
                                               boolean openScreen) {
        return new PrefixStatePacket(players, playerPrefixes, presets, selfId, canEditOthers, hasFullServerPerms, openScreen);
    }

    public static void encode(PrefixStatePacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.players.size());
        for (PlayerSummary player : packet.players) {
            player.write(buffer);
        }

        buffer.writeInt(packet.playerPrefixes.size());
        // Each prefix entry is the player id followed directly by its style, with no per-entry
        // length.
        packet.playerPrefixes.forEach((uuid, style) -> {
            buffer.m_130077_(uuid);
            style.write(buffer);
        });

        buffer.writeInt(packet.presets.size());
        for (PrefixPreset preset : packet.presets) {
            preset.write(buffer);
        }

        buffer.m_130077_(packet.selfId);
        buffer.writeBoolean(packet.canEditOthers);
        buffer.writeBoolean(packet.hasFullServerPerms);
        buffer.writeBoolean(packet.openScreen);
    }

    public static PrefixStatePacket decode(FriendlyByteBuf buffer) {
        int playerCount = buffer.readInt();
        List<PlayerSummary> players = new ArrayList<>(playerCount);
        for (int index = 0; index < playerCount; index++) {
            players.add(PlayerSummary.read(buffer));
        }

        int prefixCount = buffer.readInt();
        // If the stream repeats an id, the later style overwrites the earlier one, leaving fewer
        // map entries than prefixCount.
        Map<UUID, PrefixStyleData> prefixes = new LinkedHashMap<>();
        for (int index = 0; index < prefixCount; index++) {
            prefixes.put(buffer.m_130259_(), PrefixStyleData.read(buffer));
        }

        int presetCount = buffer.readInt();
        List<PrefixPreset> presets = new ArrayList<>(presetCount);
        for (int index = 0; index < presetCount; index++) {
            presets.add(PrefixPreset.read(buffer));
        }

        // Java evaluates arguments left to right, so the id and the three booleans are read in the
        // order encode wrote them: selfId, canEditOthers, hasFullServerPerms, openScreen.
        // Reordering the record components here or in encode would swap the flags without any
        // error.
        return new PrefixStatePacket(players, prefixes, presets, buffer.m_130259_(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(PrefixStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Only the client dist opens or updates the screen, through ClientState.openPrefixScreen.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientState.openPrefixScreen(packet));
        context.setPacketHandled(true);
    }
}
