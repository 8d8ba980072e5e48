/*
 * Sends a server-to-client snapshot of craft blocking: the roles, the item summaries, and for each
 * role the set of item ids blocked for it, plus a flag that says whether to open the screen.
 * Encode writes each collection as an int count followed by its entries. Decode reads them back in
 * exactly that order into insertion-ordered lists, maps and sets. On arrival the whole packet is
 * handed to ClientState.openCraftBlockScreen.
 */
package com.evravan.network.packet;

import com.evravan.client.ClientState;
import com.evravan.data.CraftItemSummary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CraftBlockStatePacket(List<String> roles, List<CraftItemSummary> items, Map<String, Set<String>> blockedCrafts, boolean openScreen) {
    public static void encode(CraftBlockStatePacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.roles.size());
        for (String role : packet.roles) {
            buffer.m_130070_(role);
        }

        buffer.writeInt(packet.items.size());
        for (CraftItemSummary item : packet.items) {
            item.write(buffer);
        }

        // Each map entry is written as the role, then its item count, then the ids. A role with an
        // empty set writes a count of zero and no ids.
        buffer.writeInt(packet.blockedCrafts.size());
        for (Map.Entry<String, Set<String>> entry : packet.blockedCrafts.entrySet()) {
            buffer.m_130070_(entry.getKey());
            buffer.writeInt(entry.getValue().size());
            for (String itemId : entry.getValue()) {
                buffer.m_130070_(itemId);
            }
        }

        buffer.writeBoolean(packet.openScreen);
    }

    public static CraftBlockStatePacket decode(FriendlyByteBuf buffer) {
        int roleCount = buffer.readInt();
        List<String> roles = new ArrayList<>(roleCount);
        for (int index = 0; index < roleCount; index++) {
            // Role names are read with the argument 128 here and in the map below, while item ids
            // use 256. Encode and decode must still pair string for string.
            roles.add(buffer.m_130136_(128));
        }

        int itemCount = buffer.readInt();
        List<CraftItemSummary> items = new ArrayList<>(itemCount);
        for (int index = 0; index < itemCount; index++) {
            items.add(CraftItemSummary.read(buffer));
        }

        int blockedCount = buffer.readInt();
        // LinkedHashMap and LinkedHashSet keep the order in which entries arrive, so the client
        // sees roles and blocked items in the order the server wrote them.
        Map<String, Set<String>> blockedCrafts = new LinkedHashMap<>();
        for (int index = 0; index < blockedCount; index++) {
            String role = buffer.m_130136_(128);
            int entryCount = buffer.readInt();
            Set<String> blockedItems = new LinkedHashSet<>();
            for (int itemIndex = 0; itemIndex < entryCount; itemIndex++) {
                blockedItems.add(buffer.m_130136_(256));
            }
            blockedCrafts.put(role, blockedItems);
        }

        // The flag is read last because encode writes it after the map.
        return new CraftBlockStatePacket(roles, items, blockedCrafts, buffer.readBoolean());
    }

    public static void handle(CraftBlockStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The nested supplier means ClientState is reached only when running on Dist.CLIENT.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientState.openCraftBlockScreen(packet));
        context.setPacketHandled(true);
    }
}
