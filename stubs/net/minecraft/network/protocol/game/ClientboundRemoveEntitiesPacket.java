// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.protocol.game;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientboundRemoveEntitiesPacket implements Packet {
    private final int[] entityIds;

    public ClientboundRemoveEntitiesPacket(int... entityIds) {
        this.entityIds = entityIds;
    }

    @Override
    public String describe(MinecraftServer server) {
        return "RemoveEntities " + Arrays.stream(entityIds).mapToObj(id -> server.m_6846_().m_11314_().stream()
                .filter(player -> player.m_19879_() == id).map(ServerPlayer::m_6302_).findFirst().orElse("#" + id))
                .collect(Collectors.joining(" "));
    }
}
