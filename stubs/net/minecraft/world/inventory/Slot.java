// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu, over one index of a container. */
public class Slot {
    private final Container container;
    private final int index;

    public Slot(Container container, int index) {
        this.container = container;
        this.index = index;
    }

    public ItemStack m_7993_() {
        return container.m_8020_(index);
    }

    public void m_5852_(ItemStack stack) {
        container.m_6836_(index, stack);
        container.m_6596_();
    }

    public ItemStack remove(int amount) {
        return container.m_7407_(index, amount);
    }
}
