// Server API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private Path configFile;
    private FileConfiguration config;

    public void init(Server server, String name, File folder) {
        this.server = server;
        this.name = name;
        configFile = folder.toPath().resolve("config.yml");
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public void saveDefaultConfig() {
        if (!Files.exists(configFile)) {
            io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), Files.createDirectories(configFile.getParent()).resolve("config.yml")));
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration();
            // A missing config.yml makes this throw, whereas Bukkit returns an empty configuration
            // backed by the jar's defaults.
            config.putAll(io(() -> new Yaml().load(Files.readString(configFile))));
        }
        return config;
    }

    public void saveConfig() {
        io(() -> Files.writeString(configFile, new Yaml().dumpAsMap(getConfig())));
    }

    private static <T> T io(Callable<T> action) {
        try {
            return action.call();
        } catch (Exception e) {
            // I/O failures escape as unchecked exceptions; Bukkit's saveConfig logs them instead.
            throw new RuntimeException(e);
        }
    }
}
