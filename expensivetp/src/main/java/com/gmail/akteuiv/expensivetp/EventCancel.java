package com.gmail.akteuiv.expensivetp;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Cancels a running teleport countdown when the player moves. The countdowns in CommandHomeTP and
 * CommandTPx stop themselves once the player's name is no longer in playerCancel.
 */
public class EventCancel implements Listener {

    TpExpensivePlugin plugin;

    public EventCancel(TpExpensivePlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        if (plugin.playerCancel.remove(event.getPlayer().getName())) {
            event.getPlayer().sendMessage(ChatColor.RED + "You moved! Your teleport was cancelled!");
        }
    }
}
