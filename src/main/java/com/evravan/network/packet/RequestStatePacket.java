/*
 * Client-to-server request with no body that asks for a fresh prefix screen state. handle answers
 * only a sender that passes the PREFIX check, and answers through NetworkHandler.sendPrefixState.
 */
package com.evravan.network.packet;

import com.evravan.EvraVan;
import com.evravan.data.CommandPermission;
import com.evravan.network.NetworkHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client request for the prefix screen state; it carries nothing. The sender needs the PREFIX
 * permission or operator level 4.
 */
public record RequestStatePacket() {
    public static void encode(RequestStatePacket packet, FriendlyByteBuf buffer) {
    }

    public static RequestStatePacket decode(FriendlyByteBuf buffer) {
        return new RequestStatePacket();
    }

    public static void handle(RequestStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        // A true third argument admits the sender without any stored grant. The grants are read
        // from EvraVan.getData for the sender's m_9236_().
        if (sender != null && EvraVan.getData(sender.m_9236_()).canUseCommand(sender.m_20148_(), CommandPermission.PREFIX, sender.m_20310_(4))) {
            NetworkHandler.sendPrefixState(sender);
        }
        // Set on every path, so a refused or senderless request is still consumed.
        context.setPacketHandled(true);
    }
}
