// Stand-in for Forge, written for this project (the host is not served here): not the real Forge.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    /**
     * This stub's registry holds exactly the entries of Items.all() from class loading onward,
     * whereas Forge fills its registries while mods load.
     */
    public static final IForgeRegistry<Item> ITEMS = new Registry<>(Items.all());

    private static class Registry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

        Registry(Map<String, V> entries) {
            entries.forEach((id, value) -> values.put(ResourceLocation.m_135820_(id), value));
        }

        @Override
        public Collection<V> getValues() {
            return List.copyOf(values.values());
        }

        @Override
        public ResourceLocation getKey(V value) {
            for (Map.Entry<ResourceLocation, V> entry : values.entrySet()) {
                if (entry.getValue() == value) {
                    return entry.getKey();
                }
            }
            return null;
        }

        @Override
        public V getValue(ResourceLocation key) {
            return key == null ? null : values.get(key);
        }
    }
}
