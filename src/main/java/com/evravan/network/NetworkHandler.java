/*
 * Registers one Forge SimpleChannel and pushes server-side state snapshots from it to clients.
 * register() gives each message type the next value of a static counter, so packet ids depend on
 * the order of the calls there. The send methods build online-player summaries, item summaries
 * from the Forge item registry, or operator sets, read the level data through EvraVan.getData, and
 * send one packet per recipient. The broadcast variants loop over the online players, may skip
 * some by permission, and pass false for the final packet flag where the single-player variants
 * pass true.
 */
package com.evravan.network;

import com.evravan.EvraVan;
import com.evravan.data.CommandPermission;
import com.evravan.data.CraftItemSummary;
import com.evravan.data.PlayerSummary;
import com.evravan.data.PrefixSavedData;
import com.evravan.network.packet.ApplyPrefixPacket;
import com.evravan.network.packet.CraftBlockStatePacket;
import com.evravan.network.packet.DeletePresetPacket;
import com.evravan.network.packet.PermissionStatePacket;
import com.evravan.network.packet.PrefixStatePacket;
import com.evravan.network.packet.RequestStatePacket;
import com.evravan.network.packet.SavePresetPacket;
import com.evravan.network.packet.UpdateCraftBlocksPacket;
import com.evravan.network.packet.UpdatePlayerPermissionPacket;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public final class NetworkHandler {
    /**
     * Both accepted-version predicates require exact string equality with this value, on the
     * client side and on the server side.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Incremented once per registered message, so its value after register() equals the number of
     * messages added.
     */
    private static int nextId = 0;

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath("harmodomod", "main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(version -> PROTOCOL_VERSION.equals(version))
            .serverAcceptedVersions(version -> PROTOCOL_VERSION.equals(version))
            .simpleChannel();

    private NetworkHandler() {
    }

    /**
     * With the counter at 0, the ids in call order are RequestState 0, PrefixState 1, ApplyPrefix
     * 2, SavePreset 3, DeletePreset 4, CraftBlockState 5, UpdateCraftBlocks 6, PermissionState 7
     * and UpdatePlayerPermission 8. Reordering these calls changes the ids. consumerMainThread
     * makes Forge run each handler on the main thread rather than on the network thread.
     */
    public static void register() {
        CHANNEL.messageBuilder(RequestStatePacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestStatePacket::encode)
                .decoder(RequestStatePacket::decode)
                .consumerMainThread(RequestStatePacket::handle)
                .add();

        CHANNEL.messageBuilder(PrefixStatePacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PrefixStatePacket::encode)
                .decoder(PrefixStatePacket::decode)
                .consumerMainThread(PrefixStatePacket::handle)
                .add();

        CHANNEL.messageBuilder(ApplyPrefixPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ApplyPrefixPacket::encode)
                .decoder(ApplyPrefixPacket::decode)
                .consumerMainThread(ApplyPrefixPacket::handle)
                .add();

        CHANNEL.messageBuilder(SavePresetPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SavePresetPacket::encode)
                .decoder(SavePresetPacket::decode)
                .consumerMainThread(SavePresetPacket::handle)
                .add();

        CHANNEL.messageBuilder(DeletePresetPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(DeletePresetPacket::encode)
                .decoder(DeletePresetPacket::decode)
                .consumerMainThread(DeletePresetPacket::handle)
                .add();

        CHANNEL.messageBuilder(CraftBlockStatePacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CraftBlockStatePacket::encode)
                .decoder(CraftBlockStatePacket::decode)
                .consumerMainThread(CraftBlockStatePacket::handle)
                .add();

        CHANNEL.messageBuilder(UpdateCraftBlocksPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(UpdateCraftBlocksPacket::encode)
                .decoder(UpdateCraftBlocksPacket::decode)
                .consumerMainThread(UpdateCraftBlocksPacket::handle)
                .add();

        CHANNEL.messageBuilder(PermissionStatePacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PermissionStatePacket::encode)
                .decoder(PermissionStatePacket::decode)
                .consumerMainThread(PermissionStatePacket::handle)
                .add();

        CHANNEL.messageBuilder(UpdatePlayerPermissionPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(UpdatePlayerPermissionPacket::encode)
                .decoder(UpdatePlayerPermissionPacket::decode)
                .consumerMainThread(UpdatePlayerPermissionPacket::handle)
                .add();
    }

    public static void sendPrefixState(ServerPlayer player) {
        // Pairs each entry of player.f_8924_.m_6846_().m_11314_() with its m_20148_ value and
        // profile name, then sorts by name ignoring case, so "alice" comes before "Bob".
        List<PlayerSummary> players = player.f_8924_.m_6846_().m_11314_().stream()
                .map(serverPlayer -> new PlayerSummary(serverPlayer.m_20148_(), serverPlayer.m_36316_().getName()))
                .sorted(Comparator.comparing(PlayerSummary::name, String.CASE_INSENSITIVE_ORDER))
                .toList();

        // EvraVan.getData is called three times for the same level. The permission value passes
        // m_20310_(4) as the last argument to canUseCommand. The two trailing flags are false and
        // true here, and false and false in sendPrefixStateToAll.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), PrefixStatePacket.fromServer(
                players,
                EvraVan.getData(player.m_9236_()).getPlayerPrefixes(),
                EvraVan.getData(player.m_9236_()).getPresets(),
                player.m_20148_(),
                EvraVan.getData(player.m_9236_()).canUseCommand(player.m_20148_(), CommandPermission.PREFIX, player.m_20310_(4)),
                false,
                true
        ));
    }

    public static void sendPrefixStateToAll(MinecraftServer server) {
        // The player list is rebuilt for each recipient. The data lookup, the UUID and the
        // canUseCommand result are taken from that recipient and its own level.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            List<PlayerSummary> players = server.m_6846_().m_11314_().stream()
                    .map(serverPlayer -> new PlayerSummary(serverPlayer.m_20148_(), serverPlayer.m_36316_().getName()))
                    .sorted(Comparator.comparing(PlayerSummary::name, String.CASE_INSENSITIVE_ORDER))
                    .toList();

            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), PrefixStatePacket.fromServer(
                    players,
                    EvraVan.getData(player.m_9236_()).getPlayerPrefixes(),
                    EvraVan.getData(player.m_9236_()).getPresets(),
                    player.m_20148_(),
                    EvraVan.getData(player.m_9236_()).canUseCommand(player.m_20148_(), CommandPermission.PREFIX, player.m_20310_(4)),
                    false,
                    false
            ));
        }
    }

    public static void sendCraftBlockState(ServerPlayer player) {
        PrefixSavedData data = EvraVan.getData(player.m_9236_());
        // Drops Items.f_41852_ and sorts by display name, then by item id, both ignoring case. Two
        // items both named "Stone" with ids "a:x" and "b:x" therefore come out in that order.
        List<CraftItemSummary> items = ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> item != Items.f_41852_)
                .map(NetworkHandler::toCraftItemSummary)
                .sorted(Comparator.comparing(CraftItemSummary::displayName, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(CraftItemSummary::itemId, String.CASE_INSENSITIVE_ORDER))
                .toList();

        // Unlike the broadcast variant, this path checks no permission, and it sends true as the
        // final flag.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CraftBlockStatePacket(
                data.getKnownRoles(),
                items,
                data.getCraftBlocks(),
                true
        ));
    }

    public static void sendCraftBlockStateToAll(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            PrefixSavedData data = EvraVan.getData(player.m_9236_());
            // A recipient is skipped when canUseCommand for CRAFTBLOCK, given m_20310_(4) as its
            // last argument, returns false.
            if (!data.canUseCommand(player.m_20148_(), CommandPermission.CRAFTBLOCK, player.m_20310_(4))) {
                continue;
            }

            // The full registry scan and sort run again for each recipient that passes the check.
            List<CraftItemSummary> items = ForgeRegistries.ITEMS.getValues().stream()
                    .filter(item -> item != Items.f_41852_)
                    .map(NetworkHandler::toCraftItemSummary)
                    .sorted(Comparator.comparing(CraftItemSummary::displayName, String.CASE_INSENSITIVE_ORDER)
                            .thenComparing(CraftItemSummary::itemId, String.CASE_INSENSITIVE_ORDER))
                    .toList();

            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CraftBlockStatePacket(
                    data.getKnownRoles(),
                    items,
                    data.getCraftBlocks(),
                    false
            ));
        }
    }

    public static void sendPermissionState(ServerPlayer player) {
        List<PlayerSummary> players = player.f_8924_.m_6846_().m_11314_().stream()
                .map(serverPlayer -> new PlayerSummary(serverPlayer.m_20148_(), serverPlayer.m_36316_().getName()))
                .sorted(Comparator.comparing(PlayerSummary::name, String.CASE_INSENSITIVE_ORDER))
                .toList();
        // The LinkedHashSet keeps the order of the online-player list and holds only players whose
        // m_20310_(4) is true.
        LinkedHashSet<UUID> operators = player.f_8924_.m_6846_().m_11314_().stream()
                .filter(serverPlayer -> serverPlayer.m_20310_(4))
                .map(serverPlayer -> serverPlayer.m_20148_())
                .collect(Collectors.toCollection(LinkedHashSet::new));

        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PermissionStatePacket(
                players,
                EvraVan.getData(player.m_9236_()).getCommandPermissions(),
                operators,
                true
        ));
    }

    public static void sendPermissionStateToOps(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Only players whose m_20310_(4) is true receive this packet. Both lists are
            // recomputed for each of them.
            if (!player.m_20310_(4)) {
                continue;
            }

            List<PlayerSummary> players = server.m_6846_().m_11314_().stream()
                    .map(serverPlayer -> new PlayerSummary(serverPlayer.m_20148_(), serverPlayer.m_36316_().getName()))
                    .sorted(Comparator.comparing(PlayerSummary::name, String.CASE_INSENSITIVE_ORDER))
                    .toList();
            LinkedHashSet<UUID> operators = server.m_6846_().m_11314_().stream()
                    .filter(serverPlayer -> serverPlayer.m_20310_(4))
                    .map(serverPlayer -> serverPlayer.m_20148_())
                    .collect(Collectors.toCollection(LinkedHashSet::new));

            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PermissionStatePacket(
                    players,
                    EvraVan.getData(player.m_9236_()).getCommandPermissions(),
                    operators,
                    false
            ));
        }
    }

    private static CraftItemSummary toCraftItemSummary(Item item) {
        // When the registry returns no key, the summary falls back to "minecraft:air" and
        // "minecraft". Otherwise itemId is the full key string and modId is the key's m_135827_
        // value. The display name comes from m_41466_().getString().
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        String itemId = key == null ? "minecraft:air" : key.toString();
        String modId = key == null ? "minecraft" : key.m_135827_();
        return new CraftItemSummary(itemId, modId, item.m_41466_().getString());
    }
}
