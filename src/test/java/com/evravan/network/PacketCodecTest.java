/*
 * Writes each network packet into a buffer with its own encoder, reads it back with its decoder,
 * and requires an equal packet with no bytes left over. A second test writes strings past the read
 * caps and expects the reads to throw IllegalStateException, while a prefix exactly at its cap
 * still reads back. Each check compares the decoded packet with the original through equals, so it
 * holds only where a packet's equals compares its contents.
 */
package com.evravan.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evravan.data.CraftItemSummary;
import com.evravan.data.PlayerSummary;
import com.evravan.data.PrefixPaletteColor;
import com.evravan.data.PrefixPreset;
import com.evravan.data.PrefixStyleData;
import com.evravan.network.packet.ApplyPrefixPacket;
import com.evravan.network.packet.CraftBlockStatePacket;
import com.evravan.network.packet.DeletePresetPacket;
import com.evravan.network.packet.PermissionStatePacket;
import com.evravan.network.packet.PrefixStatePacket;
import com.evravan.network.packet.SavePresetPacket;
import com.evravan.network.packet.UpdateCraftBlocksPacket;
import com.evravan.network.packet.UpdatePlayerPermissionPacket;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

/** Each packet decodes to what was encoded, and the read caps refuse longer strings. */
class PacketCodecTest {
    /**
     * Random on each run; this one id serves as player, preset, target and map key in every packet
     * below.
     */
    private static final UUID ID = UUID.randomUUID();
    private static final PrefixStyleData STYLE = new PrefixStyleData("Chef", PrefixPaletteColor.GOLD, true, false);

    /**
     * Encodes into a fresh unpooled buffer and decodes from that same buffer, whose reader index
     * starts at zero, so the decoder sees exactly the bytes the encoder wrote.
     */
    private static <P> void assertRoundTrip(P packet, BiConsumer<P, FriendlyByteBuf> encode, Function<FriendlyByteBuf, P> decode) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        encode.accept(packet, buffer);
        assertEquals(packet, decode.apply(buffer));
        // Catches a decoder that stops short of the encoded bytes even when the packet it built
        // still compares equal.
        assertEquals(0, buffer.readableBytes(), "every byte written is read back");
    }

    @Test
    void everyPacketRoundTrips() {
        PrefixPreset preset = new PrefixPreset(ID, "staff", "Chef", STYLE);
        assertRoundTrip(new PrefixStatePacket(List.of(new PlayerSummary(ID, "alice")), Map.of(ID, STYLE), List.of(preset), ID, true, false, true),
                PrefixStatePacket::encode, PrefixStatePacket::decode);
        assertRoundTrip(new ApplyPrefixPacket(ID, STYLE), ApplyPrefixPacket::encode, ApplyPrefixPacket::decode);
        assertRoundTrip(new SavePresetPacket(preset), SavePresetPacket::encode, SavePresetPacket::decode);
        assertRoundTrip(new DeletePresetPacket(ID), DeletePresetPacket::encode, DeletePresetPacket::decode);
        assertRoundTrip(new CraftBlockStatePacket(List.of("Mineur"), List.of(new CraftItemSummary("minecraft:tnt", "minecraft", "TNT")),
                Map.of("Mineur", Set.of("minecraft:tnt")), false), CraftBlockStatePacket::encode, CraftBlockStatePacket::decode);
        // Set equality ignores order, so the two roles pass whatever order they are written and
        // read back in.
        assertRoundTrip(new UpdateCraftBlocksPacket(Set.of("Mineur", "Chef"), "minecraft:tnt", true), UpdateCraftBlocksPacket::encode, UpdateCraftBlocksPacket::decode);
        assertRoundTrip(new PermissionStatePacket(List.of(new PlayerSummary(ID, "bob")), Map.of(ID, Set.of("vanish")), Set.of(ID), true),
                PermissionStatePacket::encode, PermissionStatePacket::decode);
        assertRoundTrip(new UpdatePlayerPermissionPacket(ID, "*", false), UpdatePlayerPermissionPacket::encode, UpdatePlayerPermissionPacket::decode);
    }

    @Test
    void readCapsRefuseLongerStrings() {
        FriendlyByteBuf name = new FriendlyByteBuf(Unpooled.buffer());
        // Sixty-five characters, one past the 64 the read is expected to refuse; the write must
        // not refuse it, or the read would never be reached.
        new PlayerSummary(ID, "n".repeat(65)).write(name);
        assertThrows(IllegalStateException.class, () -> PlayerSummary.read(name));
        FriendlyByteBuf role = new FriendlyByteBuf(Unpooled.buffer());
        // Only the role set carries an oversized string (129 characters), so the expected failure
        // must come from reading that role.
        UpdateCraftBlocksPacket.encode(new UpdateCraftBlocksPacket(Set.of("r".repeat(129)), "minecraft:tnt", true), role);
        assertThrows(IllegalStateException.class, () -> UpdateCraftBlocksPacket.decode(role));
        FriendlyByteBuf prefix = new FriendlyByteBuf(Unpooled.buffer());
        // Length 64 is the boundary case: the read must return the whole string rather than reject
        // it.
        new PrefixStyleData("p".repeat(64), PrefixPaletteColor.RED, false, false).write(prefix);
        assertEquals(64, PrefixStyleData.read(prefix).value().length(), "the cap itself is allowed");
    }
}
