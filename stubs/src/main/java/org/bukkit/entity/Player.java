// Stand-in for the Bukkit server's API: a player on the server, driven from the console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private Location location;
    private Location bedSpawnLocation;
    private int level;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The same name always gives the same UUID. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    /** Prints the message with this player's name in front. */
    @Override
    public void sendMessage(String message) {
        server.print(name + ": " + message);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Just sets the location; Bukkit's teleport returns a boolean and fires a cancellable teleport
     * event.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    public Location getBedSpawnLocation() {
        return bedSpawnLocation;
    }

    public void setBedSpawnLocation(Location bedSpawnLocation) {
        this.bedSpawnLocation = bedSpawnLocation;
    }

    /**
     * Only granted permissions count here; Bukkit also applies plugin.yml defaults.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void grant(String permission) {
        permissions.add(permission);
    }
}
