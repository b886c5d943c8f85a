// Server API stand-in.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;

public class FileConfiguration extends LinkedHashMap<String, Object> {
    /**
     * Dots are not section separators here, so "teams.x" stays one flat key, unlike Bukkit's
     * nested sections.
     */
    public void set(String path, Object value) {
        put(path, value);
    }

    public String getString(String path) {
        return (String) get(path);
    }
}
