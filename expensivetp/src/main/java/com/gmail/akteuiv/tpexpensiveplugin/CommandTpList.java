/*
 * Handles /tplist <page>, which shows five lines at a time from the "parent" list that
 * /explocation keeps in locationnames.yml.
 */
package com.gmail.akteuiv.tpexpensiveplugin;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandTpList implements CommandExecutor{
	TpExpensivePlugin plugin;
	
	public CommandTpList(TpExpensivePlugin plugin){
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(cmd.getName().equalsIgnoreCase("tplist")){
			// The count is checked before the sender type, so any wrong count returns false and
			// Bukkit shows the command's usage text.
			if(args.length != 1)
			return false;
			
			if(sender instanceof Player){
				Player player = (Player) sender;
				try{
					Integer.parseInt(args[0]);
				}
				catch(NumberFormatException e){
					player.sendMessage(ChatColor.RED + "Error! Please use integer values!");
					return false;
				}
				
				List<String> namelist = plugin.nameConfig.getStringList("parent");
				player.sendMessage(ChatColor.BLUE +"Page:  " + (Integer.parseInt(args[0])));
				
				
				// Page p covers indexes 5p to 5p+4, numbered from 1: page 0 lists entries 1 to 5
				// and page 2 lists 11 to 15. The loop returns once it passes the end of the list.
				for(int i = (Integer.parseInt(args[0]) * 5) ; i < ((Integer.parseInt(args[0]) * 5) + 5) ; i++){
					if(i >= namelist.size())
						return true;
					//negative pages have no entries
					if(i < 0)
						continue;
					
				player.sendMessage(ChatColor.LIGHT_PURPLE +""+( i+1)+". Location: " + ChatColor.GOLD + namelist.get(i));
				}
			
				return true;
			}
			else
			sender.sendMessage(ChatColor.RED + "You must be a player!");
			return false;
		}
		
		return false;
	}
}
