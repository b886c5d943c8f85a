/*
 * Runs the plugin named in plugin.yml inside the test Server and checks what the smpteams command
 * leaves behind: the player-list name, the display name, the scoreboard team suffix and the saved
 * config.yml. Each test starts its own Server on a fresh temporary plugins folder, joins players
 * by name and dispatches command lines as if typed. The name helper builds the expected white
 * player name with an optional green " [team]" suffix. Every new Server replaces the static one
 * that Bukkit hands out, so the tests share no server state.
 */
package com.example.statusPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StatusPluginTest {
    /**
     * Serves as the plugins folder; the plugin's data folder and config.yml end up under it, so
     * saved teams never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The plugin is enabled before any player joins here, so its join listener sees every later
     * join.
     */
    private Server start() throws Exception {
        Server server = new Server(folder.getRoot());
        server.enable();
        return server;
    }

    private static Component name(String player, String team) {
        Component name = Component.text(player, NamedTextColor.WHITE);
        // A null team gives the bare white name, which is what a player without a team is expected
        // to show.
        return team == null ? name : name.append(Component.text(" [" + team + "]", NamedTextColor.GREEN));
    }

    @Test
    public void commandShowsAndKeepsTeam() throws Exception {
        Server server = start();
        Player alex = server.join("Alex");
        server.dispatchCommand(alex, "smpteams Rot");

        assertEquals(name("Alex", "Rot"), alex.playerListName);
        assertEquals(name("Alex", "Rot"), alex.displayName);
        assertEquals(Component.text(" [Rot]", NamedTextColor.GREEN),
                Bukkit.getScoreboardManager().getMainScoreboard().teams.values().iterator().next().suffix);
        // The key is one flat dotted string because the config map stores each path as a single
        // key, so the dumped YAML contains exactly "teams.<uuid>: Rot".
        assertTrue(Files.readString(Path.of(folder.getRoot().getPath(), "StatusPlugin", "config.yml")).contains("teams." + alex.getUniqueId() + ": Rot"));
    }

    @Test
    public void commandRejectsConsoleAndBadNames() throws Exception {
        Server server = start();
        String[] console = new String[1];
        // The lambda acts as a console sender and captures the reply in the array.
        server.dispatchCommand(message -> console[0] = message, "smpteams Rot");
        assertEquals("Nur Spieler koennen diesen Befehl benutzen.", console[0]);

        Player alex = server.join("Alex");
        // Each line must be refused: no argument, two arguments, an empty argument (split with -1
        // keeps the trailing blank, so the args are [""]) and a 21-character name.
        for (String line : new String[] {"smpteams", "smpteams Rot Blau", "smpteams ", "smpteams " + "x".repeat(21)}) {
            server.dispatchCommand(alex, line);
            assertEquals(line, name("Alex", null), alex.playerListName);
        }

        // Twenty characters is the longest name that must be accepted.
        server.dispatchCommand(alex, "smpteams " + "x".repeat(20));
        assertEquals(name("Alex", "x".repeat(20)), alex.playerListName);
    }

    @Test
    public void restartRestoresSavedTeams() throws Exception {
        Server server = start();
        server.dispatchCommand(server.join("Alex"), "smpteams Rot");
        server.dispatchCommand(server.join("Bea"), "smpteams Blau");
        server.stop();

        // A new Server on the same folder acts as a restart; Bea joins before enable, when no
        // listener is registered, so her team must be restored during enable.
        server = new Server(folder.getRoot());
        Player bea = server.join("Bea");
        server.enable();
        assertEquals(name("Bea", "Blau"), bea.playerListName);
        assertEquals(name("Alex", "Rot"), server.join("Alex").playerListName);
        // Cem never chose a team, so the restored state must not give him a suffix.
        assertEquals(name("Cem", null), server.join("Cem").playerListName);
    }
}
