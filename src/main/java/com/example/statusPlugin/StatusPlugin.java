/*
 * Lets a player set a team name of at most 20 characters with a command and shows it as a green
 * bracketed suffix on their name tag, tab-list name and display name. The name is stored in two
 * places: the player's persistent data container and the plugin config under the player's UUID.
 * When the plugin starts and whenever a player joins, saved names are read back and applied again.
 * Each tag lives in a per-player scoreboard team, written into the main scoreboard and into every
 * online player's scoreboard. teamKey is set in onEnable and must exist before any name is read or
 * saved.
 */
package com.example.statusPlugin;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public final class StatusPlugin extends JavaPlugin implements Listener {

    private static final String TEAM_STORAGE_PATH = "teams";
    private static final String COMMAND_NAME = "smpteams";

    private NamespacedKey teamKey;

    @Override
    public void onEnable() {
        // Created before the loop below, because getSavedTeamName reads the container with this
        // key.
        teamKey = new NamespacedKey(this, "team-name");
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(this, this);

        // Apply saved tags to players that are already online.
        for (Player player : Bukkit.getOnlinePlayers()) {
            updatePlayerTeamTag(player, getSavedTeamName(player));
        }
    }

    @Override
    public void onDisable() {
        saveConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase(COMMAND_NAME)) {
            return false;
        }

        // Console senders are rejected, since the name is stored on the player and shown on their
        // own tag.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Nur Spieler koennen diesen Befehl benutzen.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage(Component.text("Benutzung: /" + COMMAND_NAME + " <Teamname>", NamedTextColor.RED));
            return true;
        }

        // Trimming comes before both checks, so "  Red  " is stored as "Red" and whitespace-only
        // input counts as empty.
        String teamName = args[0].trim();

        if (teamName.isEmpty()) {
            player.sendMessage(Component.text("Bitte gib einen Teamnamen an.", NamedTextColor.RED));
            return true;
        }

        // Length counts UTF-16 chars of the trimmed name, so 20 is the stored maximum.
        if (teamName.length() > 20) {
            player.sendMessage(Component.text("Der Teamname darf hoechstens 20 Zeichen lang sein.", NamedTextColor.RED));
            return true;
        }

        saveTeamName(player, teamName);
        updatePlayerTeamTag(player, teamName);

        player.sendMessage(
                Component.text("Dein Team wurde auf ", NamedTextColor.GREEN)
                        .append(Component.text("[" + teamName + "]", NamedTextColor.GREEN))
                        .append(Component.text(" gesetzt.", NamedTextColor.GREEN))
        );
        return true;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player joined = event.getPlayer();
        // Other players' tags are refreshed too, because the joined player's scoreboard only gets
        // their teams when those players are updated.
        updatePlayerTeamTag(joined, getSavedTeamName(joined));

        // Refresh the tags of all other online players as well.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (!online.getUniqueId().equals(joined.getUniqueId())) {
                updatePlayerTeamTag(online, getSavedTeamName(online));
            }
        }
    }

    /**
     * The name is written to the container and the config, and the config is saved to disk at once
     * rather than only in onDisable.
     */
    private void saveTeamName(Player player, String teamName) {
        PersistentDataContainer container = player.getPersistentDataContainer();
        container.set(teamKey, PersistentDataType.STRING, teamName);

        FileConfiguration config = getConfig();
        config.set(TEAM_STORAGE_PATH + "." + player.getUniqueId(), teamName);
        saveConfig();
    }

    /**
     * The container wins over the config, and a blank value in either counts as missing. Null is
     * returned only when neither holds a name, and callers turn that into a cleared tag.
     */
    private String getSavedTeamName(Player player) {
        PersistentDataContainer container = player.getPersistentDataContainer();
        String containerStored = container.get(teamKey, PersistentDataType.STRING);
        if (containerStored != null && !containerStored.isBlank()) {
            return containerStored;
        }

        String configStored = getConfig().getString(TEAM_STORAGE_PATH + "." + player.getUniqueId());
        if (configStored != null && !configStored.isBlank()) {
            // Copy the config value into the player's data container.
            container.set(teamKey, PersistentDataType.STRING, configStored);
            return configStored;
        }

        return null;
    }

    private void updatePlayerTeamTag(Player player, String teamName) {
        // A null or blank name becomes "", which leaves the suffix, list name and display name
        // with no brackets.
        String safeTeamName = teamName == null ? "" : teamName.trim();

        for (Scoreboard board : getRelevantScoreboards(player)) {
            applyTeamTag(board, player, safeTeamName);
        }

        player.playerListName(
                Component.text(player.getName(), NamedTextColor.WHITE)
                        .append(safeTeamName.isEmpty()
                                ? Component.empty()
                                : Component.text(" [" + safeTeamName + "]", NamedTextColor.GREEN))
        );

        player.displayName(
                Component.text(player.getName(), NamedTextColor.WHITE)
                        .append(safeTeamName.isEmpty()
                                ? Component.empty()
                                : Component.text(" [" + safeTeamName + "]", NamedTextColor.GREEN))
        );
    }

    private void applyTeamTag(Scoreboard scoreboard, Player player, String teamName) {
        // The id depends only on the UUID, so later calls find and reuse the existing team on each
        // scoreboard instead of registering a duplicate.
        String internalTeamId = getScoreboardTeamName(player);
        Team scoreboardTeam = scoreboard.getTeam(internalTeamId);
        if (scoreboardTeam == null) {
            scoreboardTeam = scoreboard.registerNewTeam(internalTeamId);
        }

        scoreboardTeam.color(NamedTextColor.WHITE);
        scoreboardTeam.prefix(Component.empty());
        scoreboardTeam.suffix(
                teamName.isEmpty()
                        ? Component.empty()
                        : Component.text(" [" + teamName + "]", NamedTextColor.GREEN)
        );

        // Entries are matched by player name, not UUID.
        scoreboardTeam.addEntry(player.getName());
    }

    private Set<Scoreboard> getRelevantScoreboards(Player player) {
        // The insertion-ordered set removes repeats, so a scoreboard shared by several players,
        // such as the main one, is updated once.
        Set<Scoreboard> scoreboards = new LinkedHashSet<>();

        ScoreboardManager manager = Objects.requireNonNull(Bukkit.getScoreboardManager());
        scoreboards.add(manager.getMainScoreboard());
        scoreboards.add(player.getScoreboard());

        for (Player online : Bukkit.getOnlinePlayers()) {
            scoreboards.add(online.getScoreboard());
        }

        return scoreboards;
    }

    private String getScoreboardTeamName(Player player) {
        // With dashes removed, the UUID is 32 hex characters. Keeping 13 of them gives an id of 16
        // characters, e.g. "123e4567-e89b-12d3-..." gives "st_123e4567e89b1".
        return "st_" + player.getUniqueId().toString().replace("-", "").substring(0, 13);
    }
}
