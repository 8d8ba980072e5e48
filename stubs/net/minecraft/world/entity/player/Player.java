// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

/**
 * m_5446_ gives the bare profile name here, whereas the real Player adds team formatting and hover
 * and click events.
 */
public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final SimpleContainer enderChest = new SimpleContainer(27);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = inventoryMenu;

    protected Player(Level level, int id, GameProfile profile) {
        super(level, id, profile.getId());
        this.profile = profile;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public String m_6302_() {
        return profile.getName();
    }

    public Component m_5446_() {
        return Component.m_237113_(profile.getName());
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public SimpleContainer m_36327_() {
        return enderChest;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public abstract boolean m_7500_();

    public abstract boolean m_5833_();
}
