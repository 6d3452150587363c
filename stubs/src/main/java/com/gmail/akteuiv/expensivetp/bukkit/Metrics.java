// Stand-in for the bStats metrics client that a shipped plug-in carries: that analytics service
// cannot be reached here, so nothing is collected or sent.
package com.gmail.akteuiv.expensivetp.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    public Metrics(JavaPlugin plugin) {
        plugin.getLogger().info("Metrics stand-in: no metrics are sent");
    }
}
