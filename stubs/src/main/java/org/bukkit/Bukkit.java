// Server API stand-in.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    /**
     * Each new Server replaces this, while Bukkit.setServer refuses a second server.
     */
    static Server server;

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static ScoreboardManager getScoreboardManager() {
        return server.scoreboards;
    }
}
