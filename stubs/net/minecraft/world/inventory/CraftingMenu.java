// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/** An opened crafting table, with its 3x3 grid. */
public class CraftingMenu extends RecipeBookMenu<SimpleContainer> {
    public CraftingMenu(int containerId) {
        super(containerId, 9);
    }
}
