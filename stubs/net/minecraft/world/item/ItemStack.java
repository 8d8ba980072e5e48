// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    /** Takes up to amount off this stack and returns them as a new stack. */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, getCount());
        count -= taken;
        return new ItemStack(item, taken);
    }
}
