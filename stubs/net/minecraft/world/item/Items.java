// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

/** AIR and a handful of vanilla items; no recipes. */
public class Items {
    public static final Item f_41852_ = new Item("Air");

    private static final Map<String, Item> ALL = new LinkedHashMap<>();

    static {
        ALL.put("minecraft:air", f_41852_);
        String[][] vanilla = {
            {"stone", "Stone"}, {"dirt", "Dirt"}, {"oak_planks", "Oak Planks"}, {"stick", "Stick"},
            {"crafting_table", "Crafting Table"}, {"torch", "Torch"}, {"tnt", "TNT"},
            {"diamond", "Diamond"}, {"iron_ingot", "Iron Ingot"}, {"bread", "Bread"}
        };
        for (String[] item : vanilla) {
            ALL.put("minecraft:" + item[0], new Item(item[1]));
        }
    }

    /** Every item by id, in registration order; the registry is built from it. */
    public static Map<String, Item> all() {
        return ALL;
    }
}
