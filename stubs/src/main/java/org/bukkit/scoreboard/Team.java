// Server API stand-in.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

public class Team {
    public NamedTextColor color;
    public Component prefix;
    public Component suffix;
    public final Set<String> entries = new HashSet<>();

    public void color(NamedTextColor color) {
        this.color = color;
    }

    public void prefix(Component prefix) {
        this.prefix = prefix;
    }

    public void suffix(Component suffix) {
        this.suffix = suffix;
    }

    /**
     * Unlike Bukkit, the entry is not removed from any other team that holds it.
     */
    public void addEntry(String entry) {
        entries.add(entry);
    }
}
