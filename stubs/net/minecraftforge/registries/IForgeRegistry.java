// Stand-in for Forge, written for this project (the host is not served here): not the real Forge.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    Collection<V> getValues();

    /** Null for a value that is not registered. */
    ResourceLocation getKey(V value);

    /** Null for a key that is not registered. */
    V getValue(ResourceLocation key);
}
