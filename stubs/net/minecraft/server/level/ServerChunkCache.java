// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/**
 * The level's entity tracking, without chunks: a player tracks an entity of the same level whose
 * horizontal distance is within the default view distance, 10 chunks (160 blocks).
 */
public class ServerChunkCache {
    private static final double VIEW_DISTANCE = 10 * 16;

    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** broadcast: sends the packet to every other player tracking the entity. */
    public void m_8445_(Entity entity, Packet packet) {
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            double dx = player.m_20182_().f_82479_ - entity.m_20182_().f_82479_;
            double dz = player.m_20182_().f_82481_ - entity.m_20182_().f_82481_;
            if (player != entity && player.m_9236_() == level && dx * dx + dz * dz <= VIEW_DISTANCE * VIEW_DISTANCE) {
                player.f_8906_.m_9829_(packet);
            }
        }
    }
}
