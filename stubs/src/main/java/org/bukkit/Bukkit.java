// Stand-in for the Bukkit server's API: the static way in to the running server.
package org.bukkit;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    /** The server's world of that name, else null. */
    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
