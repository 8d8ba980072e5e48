// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/** A crafting menu: slot 0 is the result, then the grid. */
public abstract class RecipeBookMenu<C> extends AbstractContainerMenu {
    protected RecipeBookMenu(int containerId, int gridSize) {
        super(containerId);
        addSlots(new SimpleContainer(1), 1);
        SimpleContainer grid = new SimpleContainer(gridSize);
        for (int index = 0; index < gridSize; index++) {
            getSlots().add(new Slot(grid, index));
        }
    }

    public int m_6636_() {
        return 0;
    }
}
