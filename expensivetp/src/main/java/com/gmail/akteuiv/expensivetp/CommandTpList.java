/*
 * Handles the tplist command by showing five location names per page from the "parent" string list
 * in the plugin's nameConfig. It checks the argument count, then that the sender is a player with
 * the permission, then that the page is a non-negative integer, before listing.
 */
package com.gmail.akteuiv.expensivetp;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandTpList implements CommandExecutor {

    TpExpensivePlugin plugin;
    public CommandTpList(TpExpensivePlugin plugin){
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("tplist")) {

            if (args.length != 1//wenn die Anzahl der argumente nicht passt.
            ) {
                // Returning false makes Bukkit show the command's usage text.
                return false;
            }
            if (sender instanceof Player) {

                Player player = (Player) sender;
                if (!(player.hasPermission("expensivetp.tplist"))) {//überprüft ob der spieler diese permission hat.
                    player.sendMessage("You don't have the permission to do that!");
                    return true;
                }

                try {
                    Integer.parseInt(args[0]);
                } catch (NumberFormatException e) {
                    player.sendMessage(ChatColor.RED + "Error! Please use integer values!");
                    return false;
                }
                List<String> namelist = plugin.nameConfig.getStringList("parent");
                player.sendMessage(ChatColor.BLUE + "Page:  " + Integer.parseInt(args[0]));
                // The page header is already sent, so a negative page prints it before this error.
                if(Integer.parseInt(args[0])<0){

                    player.sendMessage(ChatColor.RED + "Only positive numbers are allowed!");
                    return false;
                }
                // Page p covers indices p*5 to p*5+4; for example, page 2 shows indices 10–14,
                // numbered 11–15.
                for (int x = Integer.parseInt(args[0]) * 5; x < (Integer.parseInt(args[0]) * 5 + 5); x++) {//displayed die 5 Namen
                        // Stops early on a partial last page, and sends nothing after the header
                        // when the page is past the end.
                        if(x >= namelist.size()){
                            return true;
                        }
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "" + (x + 1) + ". Location: " + ChatColor.GOLD + namelist.get(x));
                }
                return true;
            }
            // Reached by non-player senders such as the console.
            sender.sendMessage(ChatColor.RED + "You must be a player!");
        }
        return false;
    }
}
