/*
 * Carries a client request to set one player's prefix style, and applies it on the server. The
 * handler checks the sender against the PREFIX permission and stores the style in the saved data.
 * It then refreshes the runtime prefixes and pushes fresh prefix and craft-block state to every
 * player. Encode and decode handle the target id first and the style second, so both sides must
 * keep that order.
 */
package com.evravan.network.packet;

import com.evravan.EvraVan;
import com.evravan.data.CommandPermission;
import com.evravan.data.PrefixSavedData;
import com.evravan.data.PrefixStyleData;
import com.evravan.network.NetworkHandler;
import com.evravan.runtime.PrefixRuntime;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record ApplyPrefixPacket(UUID targetPlayerId, PrefixStyleData style) {
    public static void encode(ApplyPrefixPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.targetPlayerId);
        packet.style.write(buffer);
    }

    public static ApplyPrefixPacket decode(FriendlyByteBuf buffer) {
        return new ApplyPrefixPacket(buffer.m_130259_(), PrefixStyleData.read(buffer));
    }

    public static void handle(ApplyPrefixPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        // A null sender means the packet did not come from a server player, so nothing changes,
        // but the packet is still marked handled.
        if (sender != null) {
            PrefixSavedData data = EvraVan.getData(sender.m_9236_());
            if (!data.canUseCommand(sender.m_20148_(), CommandPermission.PREFIX, sender.m_20310_(4))) {
                sender.m_213846_(Component.m_237113_("Tu n'es pas autorise a modifier les prefixes."));
                context.setPacketHandled(true);
                return;
            }
            // The target may be offline, in which case the lookup yields null and the style is
            // still saved under the id.
            ServerPlayer targetPlayer = sender.f_8924_.m_6846_().m_11259_(packet.targetPlayerId());
            // When the style is empty and the target is online, a "team leave" command is also run
            // for that player's name before the empty style is stored.
            if (targetPlayer != null && packet.style().isEmpty()) {
                sender.f_8924_.m_129892_().m_230957_(sender.m_20203_().m_81325_(4).m_81324_(), "team leave " + targetPlayer.m_6302_());
            }
            data.setPrefix(packet.targetPlayerId(), packet.style());
            // The refresh runs after setPrefix so that it sees the new style before the state is
            // broadcast.
            PrefixRuntime.refreshAll(sender.f_8924_);
            NetworkHandler.sendPrefixStateToAll(sender.f_8924_);
            NetworkHandler.sendCraftBlockStateToAll(sender.f_8924_);
        }
        context.setPacketHandled(true);
    }
}
