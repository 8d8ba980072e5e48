/*
 * Exposes another player's Inventory through the Container interface by mapping flat slot indices
 * onto three of its stack lists. Indices 0–35 go to f_35974_, 36–39 to f_35975_ (index minus 36),
 * and 40 to element 0 of f_35976_. Reads go through m_8020_ and writes through m_6836_, and every
 * write calls m_6596_, which forwards to the wrapped inventory.
 */
package com.evravan.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerInventoryViewContainer implements Container {
    private final Inventory targetInventory;

    public PlayerInventoryViewContainer(Inventory targetInventory) {
        this.targetInventory = targetInventory;
    }

    @Override
    public int m_6643_() {
        return 54;
    }

    @Override
    public boolean m_7983_() {
        // Scans only indices 0–40, the mapped range, and returns false at the first stack whose
        // m_41619_ is false.
        for (int index = 0; index < 41; index++) {
            if (!m_8020_(index).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    // Slots 0-35 map to the main inventory, 36-39 to armor, 40 to the offhand.
    @Override
    public ItemStack m_8020_(int slot) {
        if (slot >= 0 && slot < 36) {
            return targetInventory.f_35974_.get(slot);
        }
        // For example, slot 38 reads f_35975_ at index 2.
        if (slot >= 36 && slot < 40) {
            return targetInventory.f_35975_.get(slot - 36);
        }
        if (slot == 40) {
            return targetInventory.f_35976_.get(0);
        }
        // Any other index, including 41–53 and negatives, yields the shared ItemStack.f_41583_
        // constant.
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        return stack.m_41620_(amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        // Writes the slot first and then returns the stack object that was held before the write.
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < 36) {
            targetInventory.f_35974_.set(slot, stack);
        } else if (slot >= 36 && slot < 40) {
            targetInventory.f_35975_.set(slot - 36, stack);
        } else if (slot == 40) {
            targetInventory.f_35976_.set(0, stack);
        }
        // Runs even when the index matched no branch, so an unmapped slot changes nothing but
        // still calls m_6596_.
        m_6596_();
    }

    @Override
    public void m_6596_() {
        targetInventory.m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Every player passes this check.
        return true;
    }

    @Override
    public void m_6211_() {
        // Each slot is cleared through m_6836_, so m_6596_ runs 41 times.
        for (int index = 0; index < 41; index++) {
            m_6836_(index, ItemStack.f_41583_);
        }
    }
}
