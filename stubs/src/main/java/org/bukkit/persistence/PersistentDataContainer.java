// Server API stand-in.
package org.bukkit.persistence;

import java.util.HashMap;

import org.bukkit.NamespacedKey;

/**
 * Each Player starts with an empty in-memory map, so unlike Bukkit nothing stored here survives a
 * restart.
 */
public class PersistentDataContainer extends HashMap<NamespacedKey, Object> {
    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        put(key, value);
    }

    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        return type.type().cast(get(key));
    }
}
