// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    public static ResourceLocation m_118627_(UUID id) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", (id.hashCode() & 1) == 0 ? "textures/entity/steve.png" : "textures/entity/alex.png");
    }
}
