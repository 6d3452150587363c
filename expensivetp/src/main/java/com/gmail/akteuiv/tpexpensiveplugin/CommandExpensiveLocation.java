/*
 * Handles /explocation, which adds a named teleport target at the player's current position or
 * removes one. An add writes the coordinates and two level numbers under the name in
 * locations.yml. It then appends a display line to the "parent" list in locationnames.yml, which
 * /tplist pages through. Remove deletes the entry from both files, so the two files stay in step
 * only through this class.
 */
package com.gmail.akteuiv.tpexpensiveplugin;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandExpensiveLocation implements CommandExecutor{
	TpExpensivePlugin plugin;
	
	public CommandExpensiveLocation(TpExpensivePlugin plugin){
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	
		
		if(cmd.getName().equalsIgnoreCase("explocation")){
			if(sender instanceof Player){
				Player player = (Player) sender;
				
				if(args.length == 0 || args[0] == null){
					player.sendMessage(ChatColor.RED + "Only /explocation add or remove are allowed");
					return false;
				}
				// Example: /explocation add spawn 10 5 stores minLevel 10 and intLevel 5 for
				// "spawn". The first argument is matched with contains, so any word containing
				// "add" picks this branch.
				if(args[0].contains("add") && args.length == 4){
					//name minLevel intLevelcost
					try{
						// Both numbers are parsed here only to reject bad input before anything is
						// written; they are parsed again when stored.
						Integer.parseInt(args[2]);
						Integer.parseInt(args[3]);
					}
					catch(NumberFormatException e){
						player.sendMessage(ChatColor.RED + "Error! Please use integer values!");
						return false;
					}
			
				// locationnames.yml keeps one display line per location under "parent". A line
				// starting with "Name: <name> minLevel: " marks a duplicate, and nothing is written.
				List<String> x = plugin.nameConfig.getStringList("parent");
				
				for(int i = 0;i < x.size();i++){
					// The prefix ends with " minLevel: ", so the name "spawn" does not match an
					// existing "spawn2" line.
					if(x.get(i).startsWith("Name: "+ args[1]+ " minLevel: ")){
						player.sendMessage(ChatColor.RED + "This location already exists!");
						return false;
					}
						
				}
				plugin.locationsConfig.set(args[1] +"."+ "xCoord", player.getLocation().getX());
				plugin.locationsConfig.set(args[1] +"."+ "yCoord", player.getLocation().getY());
				plugin.locationsConfig.set(args[1] +"."+ "zCoord", player.getLocation().getZ());
				plugin.locationsConfig.set(args[1] +"."+ "minLevel", Integer.parseInt(args[2]));
				plugin.locationsConfig.set(args[1] +"."+ "intLevel", Integer.parseInt(args[3]));
				plugin.savehomesYml(plugin.locationsConfig, plugin.locationsYml);
				
				
				// The line must keep this exact prefix, because the duplicate check and removal
				// both match on it.
				x.add("Name: "+ args[1]+ " minLevel: " + Integer.parseInt(args[2])+ " LEVEL_COST: " +Integer.parseInt(args[3]));
				plugin.nameConfig.set("parent", x);
				plugin.savehomesYml(plugin.nameConfig, plugin.locationsNameYml);
				
				player.sendMessage(ChatColor.GREEN + "added location: " + args[1] + " to the TP list!");
				return true;
				}
				else if(args[0].contains("remove") && args.length == 2){
					List<String> x = plugin.nameConfig.getStringList("parent");
					// Remove needs the name to exist in locations.yml. Listing lines for
					// that name are then dropped from "parent".
					if(plugin.locationsConfig.contains(args[1])){
						plugin.locationsConfig.set(args[1], null);
						plugin.nameConfig.set("parent", null);
						// Stepping i back after each removal re-checks the element that shifted
						// into slot i, so adjacent matching lines are all dropped.
						for(int i = 0; i < x.size();i++){
							if(x.get(i).startsWith("Name: "+ args[1]+ " minLevel: ")){
								x.remove(i);
								i--;
							}
						}
						plugin.nameConfig.set("parent", x);
						plugin.savehomesYml(plugin.locationsConfig, plugin.locationsYml);
						plugin.savehomesYml(plugin.nameConfig, plugin.locationsNameYml);
						
						player.sendMessage(ChatColor.DARK_GREEN + "Removed location " + args[1]);
						return true;
					}
					else{
					player.sendMessage(ChatColor.RED + "Couldn't find location");
					return false;
					}
				}
				// Reached for an unknown sub-command or a wrong argument count; it returns true,
				// so Bukkit prints no usage text.
				player.sendMessage(ChatColor.RED + "Only /explocation add or remove are allowed");
				return true;
			}
			else{
			sender.sendMessage(ChatColor.RED + "You must be a player!");
			return false;
			}
		}
		return false;
	}
	
	
}
