/*
 * Carries a client request to grant or revoke command permissions for a player. Only a sender
 * passing m_20310_(4) may do this, and an online target that passes the same check is left
 * unchanged. The key "*" applies the flag to every permission from CommandPermission.all(), while
 * any other key goes through CommandPermission.byKey. Afterwards an online target is passed to
 * m_82095_, and permission, prefix and craft-block state are broadcast.
 */
package com.evravan.network.packet;

import com.evravan.EvraVan;
import com.evravan.data.CommandPermission;
import com.evravan.data.PrefixSavedData;
import com.evravan.network.NetworkHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record UpdatePlayerPermissionPacket(UUID playerId, String permissionKey, boolean allowed) {
    public static void encode(UpdatePlayerPermissionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.m_130070_(packet.permissionKey);
        buffer.writeBoolean(packet.allowed);
    }

    public static UpdatePlayerPermissionPacket decode(FriendlyByteBuf buffer) {
        return new UpdatePlayerPermissionPacket(buffer.m_130259_(), buffer.m_130136_(64), buffer.readBoolean());
    }

    public static void handle(UpdatePlayerPermissionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        if (sender != null) {
            // Unlike the other request handlers, this one does not consult the saved permissions,
            // only m_20310_(4).
            if (!sender.m_20310_(4)) {
                sender.m_213846_(Component.m_237113_("Seuls les fondateurs OP peuvent gerer les permissions."));
                context.setPacketHandled(true);
                return;
            }

            PrefixSavedData data = EvraVan.getData(sender.m_9236_());
            ServerPlayer targetPlayer = sender.f_8924_.m_6846_().m_11259_(packet.playerId());
            // An offline target cannot be checked here, so its stored permissions are changed
            // whatever its status.
            if (targetPlayer != null && targetPlayer.m_20310_(4)) {
                sender.m_213846_(Component.m_237113_("Les joueurs OP gardent toutes les commandes."));
                context.setPacketHandled(true);
                return;
            }
            // For example, "*" with allowed set to false revokes every permission in the list with
            // one packet.
            if ("*".equals(packet.permissionKey)) {
                for (CommandPermission permission : CommandPermission.all()) {
                    data.setCommandPermission(packet.playerId(), permission, packet.allowed);
                }
            } else {
                data.setCommandPermission(packet.playerId(), CommandPermission.byKey(packet.permissionKey), packet.allowed);
            }

            // This step is skipped for offline targets, whose stored permissions have still
            // changed.
            if (targetPlayer != null) {
                sender.f_8924_.m_129892_().m_82095_(targetPlayer);
            }

            // Permission state goes only through sendPermissionStateToOps, while prefix and
            // craft-block state go to every player.
            NetworkHandler.sendPermissionStateToOps(sender.f_8924_);
            NetworkHandler.sendPrefixStateToAll(sender.f_8924_);
            NetworkHandler.sendCraftBlockStateToAll(sender.f_8924_);
        }
        context.setPacketHandled(true);
    }
}
