/*
 * Handles /explocation for players. The add subcommand saves the player's current position,
 * facing, world, minimum level and level cost under the given name in the locations config. It
 * also appends a one-line summary to the "parent" list of the names config. The remove subcommand
 * deletes both the saved location and its summary. After each change, both configs are written to
 * disk through plugin.savehomesYml, and /tpx reads the locations config.
 */
package com.gmail.akteuiv.expensivetp;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandExpensiveLocation implements CommandExecutor{
	/**
	 * Plugin instance whose locationsConfig and nameConfig, with their files, are the state this
	 * command edits.
	 */
	TpExpensivePlugin plugin;

	public CommandExpensiveLocation(TpExpensivePlugin plugin) {
		this.plugin = plugin;

	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (cmd.getName().equalsIgnoreCase("explocation")) {

			if(sender instanceof Player) {

				Player player = (Player) sender;

				// A false return makes Bukkit also show the command's usage text, while permission
				// refusals return true so only their message appears.
				if(args.length == 0) {
					player.sendMessage(ChatColor.RED + "Only /explocation add or remove are allowed");
					return false;
				}
				// /explocation add <name> <minLevel> <levelCost>
				else if(args[0].contains("add") && args.length == 4) {
					
					// The first argument only has to contain add, and exactly four arguments are
					// required.
					if(!player.hasPermission("expensivetp.add")) {
						player.sendMessage("You don't have the permission to do that!");
						return true;
					}
				
					// Both numbers are parsed here only to reject bad input before anything is
					// written, and they are parsed again where they are stored.
					try{
						Integer.parseInt(args[2]); Integer.parseInt(args[3]); 
					}catch(NumberFormatException e){
						player.sendMessage(ChatColor.RED + "Error! Please use integer values!");
						return false;
					}
					
					List<String> list = plugin.nameConfig.getStringList("parent");
					
					// Each summary line starts with "Name: <name> minLevel: ", so a name matches
					// only its own line, and an existing location is left as it is.
					for(int x = 0; x < list.size(); x++) {
						if(list.get(x).startsWith("Name: " + args[1] + " minLevel: ")) {			
							player.sendMessage(ChatColor.RED + "This location already exists!");
							return false;
						}
					}
					
					// Keys are prefixed by the location name, e.g. spawn.xCoord or spawn.minLevel.
					plugin.locationsConfig.set(args[1]+".xCoord", player.getLocation().getX());
					plugin.locationsConfig.set(args[1]+".yCoord", player.getLocation().getY());
					plugin.locationsConfig.set(args[1]+".zCoord", player.getLocation().getZ());
					
					//Lets save pitch/yaw
					plugin.locationsConfig.set(args[1] + ".yaw", player.getLocation().getYaw());
					plugin.locationsConfig.set(args[1] + ".pitch", player.getLocation().getPitch());
	
					//Save level requirement, level cost and world
					plugin.locationsConfig.set(args[1]+".minLevel",Integer.parseInt(args[2]));
					plugin.locationsConfig.set(args[1]+".intLevel",Integer.parseInt(args[3]));
					plugin.locationsConfig.set(args[1]+".world", player.getWorld().getName());

					plugin.savehomesYml(plugin.locationsConfig, plugin.locationsYml);

					
					// Adding spawn with 5 and 3 appends "Name: spawn minLevel: 5 LEVEL_COST: 3".
					list.add("Name: " + args[1] + " minLevel: "+ Integer.parseInt(args[2]) + " LEVEL_COST: " +Integer.parseInt(args[3]));
					plugin.nameConfig.set("parent", list);
					
					plugin.savehomesYml(plugin.nameConfig, plugin.locationsNameYml);
					
					player.sendMessage(ChatColor.GREEN+"added location: "+ args[1] +" to the TP list!");
					return true;
				}
				// /explocation remove <name>
				else if(args[0].contains("remove") && args.length == 2) {
					
					if(!player.hasPermission("expensivetp.remove")) {
						player.sendMessage("You don't have the permission to do that!");
						return true;
					}

					List<String> list = plugin.nameConfig.getStringList("parent");
					
					// Whether the location exists is decided by the locations config, not by the
					// summary list.
					if(plugin.locationsConfig.contains(args[1])) {	
						
						plugin.locationsConfig.set(args[1], null);
						plugin.nameConfig.set("parent", null);
						
						for(int x = 0; x < list.size(); x++) {
							if(list.get(x).startsWith("Name: " + args[1] + " minLevel: ")) {			
								list.remove(x);
								// Stepping back makes the loop revisit the index that the next
								// entry slid into, so adjacent matches are removed too.
								x--;
							}
						}
						plugin.nameConfig.set("parent",list);
						plugin.savehomesYml(plugin.locationsConfig, plugin.locationsYml);
						plugin.savehomesYml(plugin.nameConfig, plugin.locationsNameYml);
						
						player.sendMessage(ChatColor.DARK_GREEN+"Removed location " + args[1]);
						return true;
					}else {
						player.sendMessage(ChatColor.RED+"Couldn't find location");
						return false;
					}
				}else {
					// This returns true, so a wrong subcommand or argument count shows only this
					// message.
					player.sendMessage(ChatColor.RED + "Only /explocation add or remove are allowed");
					return true;
				}
			}else{
				sender.sendMessage(ChatColor.RED + "You must be a player!");
				return false;
			}
		}
		return false;
	}
}
