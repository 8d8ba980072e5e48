/*
 * Carries a client request to create or update a preset. The server requires the PREFIX permission
 * and a non-blank name, and tells the sender why when either check fails. It then upserts the
 * preset and broadcasts new prefix and craft-block state to every player.
 */
package com.evravan.network.packet;

import com.evravan.EvraVan;
import com.evravan.data.CommandPermission;
import com.evravan.data.PrefixPreset;
import com.evravan.data.PrefixSavedData;
import com.evravan.network.NetworkHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SavePresetPacket(PrefixPreset preset) {
    public static void encode(SavePresetPacket packet, FriendlyByteBuf buffer) {
        packet.preset.write(buffer);
    }

    public static SavePresetPacket decode(FriendlyByteBuf buffer) {
        return new SavePresetPacket(PrefixPreset.read(buffer));
    }

    public static void handle(SavePresetPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        if (sender != null) {
            PrefixSavedData data = EvraVan.getData(sender.m_9236_());
            // The permission check comes before the name check, so a refused sender never learns
            // whether the name was valid.
            if (!data.canUseCommand(sender.m_20148_(), CommandPermission.PREFIX, sender.m_20310_(4))) {
                sender.m_213846_(Component.m_237113_("Tu n'es pas autorise a gerer les presets."));
                context.setPacketHandled(true);
                return;
            }
            // isBlank rejects empty names and also names made only of whitespace, for example "
            // ".
            if (packet.preset.name().isBlank()) {
                sender.m_213846_(Component.m_237113_("Le nom du preset ne peut pas etre vide."));
                context.setPacketHandled(true);
                return;
            }
            // The preset is passed on as decoded, and the name check is the only validation done
            // here.
            data.upsertPreset(packet.preset);
            NetworkHandler.sendPrefixStateToAll(sender.f_8924_);
            NetworkHandler.sendCraftBlockStateToAll(sender.f_8924_);
        }
        context.setPacketHandled(true);
    }
}
