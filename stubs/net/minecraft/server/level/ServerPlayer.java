// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private int permissionLevel;
    private int containerCounter;
    private Component menuTitle;

    public ServerPlayer(MinecraftServer server, GameProfile profile, int permissionLevel) {
        super(server.m_129783_(), server.nextEntityId(), profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.permissionLevel = permissionLevel;
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /** Players join in survival. */
    @Override
    public boolean m_7500_() {
        return false;
    }

    /**
     * Never a spectator here, whatever the game mode.
     */
    @Override
    public boolean m_5833_() {
        return false;
    }

    public void m_213846_(Component message) {
        f_8924_.say(m_6302_(), message.getString());
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(f_8924_, this, m_6302_(), permissionLevel);
    }

    public OptionalInt m_5893_(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        // A null menu is not caught here; the game returns an empty result for it, and first
        // closes any menu already open.
        AbstractContainerMenu menu = provider.createMenu(containerCounter, m_150109_(), this);
        menuTitle = provider.getDisplayName();
        f_8906_.m_9829_(new ClientboundOpenScreenPacket(menu, menuTitle));
        f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }

    /** The title of the menu opened last; null while none was. */
    public Component getMenuTitle() {
        return menuTitle;
    }

    /** The client reads the abilities straight from this player here, so there is nothing to send. */
    public void m_6885_() {
    }

    public Packet m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    /** The display name is the plain name here, so there is nothing to recompute. */
    public void refreshDisplayName() {
    }

    /** The tab list shows the plain name here, so there is nothing to resend. */
    public void refreshTabListName() {
    }
}
