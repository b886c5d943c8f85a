// Server API stand-in.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {
    private final String name;
    private final PersistentDataContainer data = new PersistentDataContainer();
    public Component playerListName;
    public Component displayName;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Derived from the name alone, so rejoining under one name after a restart gives the same
     * UUID; Bukkit takes it from the login.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public Scoreboard getScoreboard() {
        return Bukkit.getScoreboardManager().getMainScoreboard();
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    public void playerListName(Component name) {
        playerListName = name;
    }

    public void displayName(Component name) {
        displayName = name;
    }

    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }

    public void sendMessage(Component message) {
        sendMessage(MiniMessage.miniMessage().serialize(message));
    }
}
