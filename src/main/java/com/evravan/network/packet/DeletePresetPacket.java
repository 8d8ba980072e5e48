/*
 * Carries a client request to delete one preset by its id. The server deletes it only if the
 * sender passes the PREFIX check, then broadcasts fresh prefix and craft-block state. Unlike the
 * other request handlers, a refused sender gets no message.
 */
package com.evravan.network.packet;

import com.evravan.EvraVan;
import com.evravan.data.CommandPermission;
import com.evravan.data.PrefixSavedData;
import com.evravan.network.NetworkHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record DeletePresetPacket(UUID presetId) {
    public static void encode(DeletePresetPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.presetId);
    }

    public static DeletePresetPacket decode(FriendlyByteBuf buffer) {
        return new DeletePresetPacket(buffer.m_130259_());
    }

    public static void handle(DeletePresetPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        if (sender != null) {
            PrefixSavedData data = EvraVan.getData(sender.m_9236_());
            // The m_20310_(4) result is passed to canUseCommand as its third argument, as in the
            // other handlers.
            if (data.canUseCommand(sender.m_20148_(), CommandPermission.PREFIX, sender.m_20310_(4))) {
                data.deletePreset(packet.presetId());
                NetworkHandler.sendPrefixStateToAll(sender.f_8924_);
                NetworkHandler.sendCraftBlockStateToAll(sender.f_8924_);
            }
        }
        // The packet is marked handled in every case, including a missing sender or a refusal.
        context.setPacketHandled(true);
    }
}
