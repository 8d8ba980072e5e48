// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/** The player's own inventory screen, with its 2x2 crafting grid. */
public class InventoryMenu extends RecipeBookMenu<SimpleContainer> {
    public InventoryMenu() {
        super(0, 4);
    }
}
