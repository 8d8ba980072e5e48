// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;

public abstract class AbstractContainerMenu {
    public final int containerId;
    private final List<Slot> slots = new ArrayList<>();

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected void addSlots(Container container, int count) {
        for (int index = 0; index < count; index++) {
            slots.add(new Slot(container, index));
        }
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public Slot m_38853_(int index) {
        return slots.get(index);
    }

    /** Slots read their container live and no client is watching, so there is nothing to push. */
    public void m_38946_() {
    }
}
