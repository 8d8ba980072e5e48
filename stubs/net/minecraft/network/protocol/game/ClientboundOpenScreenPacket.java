// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public record ClientboundOpenScreenPacket(AbstractContainerMenu menu, Component title) implements Packet {
    @Override
    public String describe(MinecraftServer server) {
        return "OpenScreen '" + title.getString() + "' " + menu.getSlots().size() + " slots";
    }
}
