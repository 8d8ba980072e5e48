/*
 * Carries a client request to block or unblock one item id for a set of roles. After a CRAFTBLOCK
 * permission check, the handler applies the same flag to each role in turn. It then broadcasts
 * only the craft-block state, since prefix data is not touched.
 */
package com.evravan.network.packet;

import com.evravan.EvraVan;
import com.evravan.data.CommandPermission;
import com.evravan.data.PrefixSavedData;
import com.evravan.network.NetworkHandler;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record UpdateCraftBlocksPacket(Set<String> roles, String itemId, boolean blocked) {
    public static void encode(UpdateCraftBlocksPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.roles.size());
        for (String role : packet.roles) {
            buffer.m_130070_(role);
        }
        buffer.m_130070_(packet.itemId);
        buffer.writeBoolean(packet.blocked);
    }

    public static UpdateCraftBlocksPacket decode(FriendlyByteBuf buffer) {
        int roleCount = buffer.readInt();
        // Roles are collected into an insertion-ordered set, so a role sent twice is applied only
        // once.
        Set<String> roles = new LinkedHashSet<>();
        for (int index = 0; index < roleCount; index++) {
            roles.add(buffer.m_130136_(128));
        }
        // The item id is read before the flag, matching the order in encode.
        return new UpdateCraftBlocksPacket(roles, buffer.m_130136_(256), buffer.readBoolean());
    }

    public static void handle(UpdateCraftBlocksPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        if (sender != null) {
            PrefixSavedData data = EvraVan.getData(sender.m_9236_());
            // This handler checks CRAFTBLOCK, not the PREFIX permission used by the prefix and
            // preset packets.
            if (!data.canUseCommand(sender.m_20148_(), CommandPermission.CRAFTBLOCK, sender.m_20310_(4))) {
                sender.m_213846_(Component.m_237113_("Tu n'es pas autorise a modifier les blocages de craft."));
                context.setPacketHandled(true);
                return;
            }
            // An empty role set changes nothing, but the broadcast below still goes out.
            for (String role : packet.roles()) {
                data.setCraftBlocked(role, packet.itemId(), packet.blocked());
            }
            NetworkHandler.sendCraftBlockStateToAll(sender.f_8924_);
        }
        context.setPacketHandled(true);
    }
}
