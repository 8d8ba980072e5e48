// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /** 10 when the elements are compounds, 0 when empty. */
    public int getElementType() {
        // Every non-compound element reports 9; the game reports the real element type.
        return isEmpty() ? 0 : get(0) instanceof CompoundTag ? 10 : 9;
    }
}
