// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {
    private final String name;

    public Item(String name) {
        this.name = name;
    }

    /** The display name. */
    public Component m_41466_() {
        return Component.m_237113_(name);
    }

    public ItemStack m_7968_() {
        return new ItemStack(this, 1);
    }
}
