// Stand-in for Minecraft 1.20.1, written for this project (the host is not served here): not the real game.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Named values: strings, booleans, UUIDs, compounds and lists. */
public class CompoundTag implements Tag {
    /**
     * Keeps plain Java values; the game stores typed tags, a UUID as four ints.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public Tag m_128365_(String key, Tag value) {
        Object previous = values.put(key, value);
        return previous instanceof Tag tag ? tag : null;
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID m_128342_(String key) {
        if (!(values.get(key) instanceof UUID uuid)) {
            throw new IllegalArgumentException("No UUID under '" + key + "'");
        }
        return uuid;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public boolean m_128471_(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    /** The list under the key when its elements are of the type asked for, else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) {
            return list;
        }
        return new ListTag();
    }
}
