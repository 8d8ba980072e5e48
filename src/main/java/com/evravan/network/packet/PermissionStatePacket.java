/*
 * Sends a server-to-client snapshot for the permission screen: player summaries, the permission
 * keys granted to each player id, the set of operator ids, and a flag that says whether to open
 * the screen. Encode writes every collection as an int count followed by its items. Decode mirrors
 * that order and rebuilds the map and the sets as insertion-ordered collections. The client
 * receives the decoded packet through ClientState.openPermissionScreen.
 */
package com.evravan.network.packet;

import com.evravan.client.ClientState;
import com.evravan.data.PlayerSummary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PermissionStatePacket(List<PlayerSummary> players, Map<UUID, Set<String>> commandPermissions, Set<UUID> operatorPlayers, boolean openScreen) {
    public static void encode(PermissionStatePacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.players.size());
        for (PlayerSummary player : packet.players) {
            player.write(buffer);
        }

        // Each player's permissions are written as the id, then a key count, then the keys. A
        // player with no keys still appears, with a count of zero.
        buffer.writeInt(packet.commandPermissions.size());
        for (Map.Entry<UUID, Set<String>> entry : packet.commandPermissions.entrySet()) {
            buffer.m_130077_(entry.getKey());
            buffer.writeInt(entry.getValue().size());
            for (String permission : entry.getValue()) {
                buffer.m_130070_(permission);
            }
        }

        buffer.writeInt(packet.operatorPlayers.size());
        for (UUID playerId : packet.operatorPlayers) {
            buffer.m_130077_(playerId);
        }

        buffer.writeBoolean(packet.openScreen);
    }

    public static PermissionStatePacket decode(FriendlyByteBuf buffer) {
        int playerCount = buffer.readInt();
        List<PlayerSummary> players = new ArrayList<>(playerCount);
        for (int index = 0; index < playerCount; index++) {
            players.add(PlayerSummary.read(buffer));
        }

        int permissionCount = buffer.readInt();
        Map<UUID, Set<String>> permissions = new LinkedHashMap<>();
        for (int index = 0; index < permissionCount; index++) {
            UUID playerId = buffer.m_130259_();
            int entryCount = buffer.readInt();
            Set<String> entries = new LinkedHashSet<>();
            for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                // Keys are read with the argument 64, the same one UpdatePlayerPermissionPacket
                // uses when it decodes a single key.
                entries.add(buffer.m_130136_(64));
            }
            permissions.put(playerId, entries);
        }

        int operatorCount = buffer.readInt();
        // Duplicate operator ids collapse in the set, so the decoded set can be smaller than
        // operatorCount.
        Set<UUID> operators = new LinkedHashSet<>();
        for (int index = 0; index < operatorCount; index++) {
            operators.add(buffer.m_130259_());
        }

        // The flag comes last, after the operator ids, matching encode.
        return new PermissionStatePacket(players, permissions, operators, buffer.readBoolean());
    }

    public static void handle(PermissionStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The screen handler is reached only on Dist.CLIENT, and the packet is marked handled on
        // either side.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientState.openPermissionScreen(packet));
        context.setPacketHandled(true);
    }
}
