// Server stand-in with a console: it loads the plugin that plugin.yml names.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, Player> players = new LinkedHashMap<>();
    final ScoreboardManager scoreboards = new ScoreboardManager(new Scoreboard());
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    private final File pluginsFolder;
    private JavaPlugin plugin;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void enable() throws ReflectiveOperationException {
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    public Player join(String name) throws ReflectiveOperationException {
        Player player = new Player(name);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        // Bukkit also matches aliases and ignores letter case; here only the exact command names
        // listed in plugin.yml reach the plugin.
        if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
            // The result of onCommand is dropped, whereas Bukkit prints the command's usage from
            // plugin.yml when it is false.
            plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public void stop() {
        // Only the plugin is disabled; players, scoreboard and listeners stay as they were, unlike
        // a Bukkit shutdown.
        plugin.onDisable();
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server(new File("plugins"));
        server.enable();
        Scanner console = new Scanner(System.in);
        for (String line; console.hasNextLine() && !(line = console.nextLine()).equals("stop"); ) {
            String[] typed = line.split(" /", 2);
            if (line.startsWith("join ")) {
                server.join(line.substring(5));
            } else if (line.equals("list")) {
                server.players.values().forEach(p -> System.out.println(MiniMessage.miniMessage().serialize(p.playerListName)));
            } else if (typed.length == 2) {
                server.dispatchCommand(server.players.get(typed[0]), typed[1]);
            } else {
                server.dispatchCommand(System.out::println, line);
            }
        }
        server.stop();
    }
}
