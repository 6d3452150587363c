/*
 * Handles /tpx, which teleports a player after a countdown to typed integer coordinates or to a
 * location stored by /explocation. The "teleportXP" config list is read as integers and as
 * booleans and used by index. Boolean 0 enables the coordinate form, int 0 is its minimum level,
 * int 3 is the countdown, and int 4 is the maximum distance. Ints 1 and 2 hold the subtraction and
 * the divider, each switched by the boolean at the same index. Distance and cost are settled only
 * when the countdown reaches zero.
 */
package com.gmail.akteuiv.tpexpensiveplugin;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CommandTPx implements CommandExecutor{
	private TpExpensivePlugin plugin;
	private List<Integer> intList;
	private List<Boolean> booleanList;
	private String message;
	private String world;
	
	
	public CommandTPx(TpExpensivePlugin plugin){
		this.plugin = plugin;
	
		// Both lists come from one key and are read once, so changes to config.yml take effect
		// only in a new instance.
		intList = plugin.getConfig().getIntegerList("teleportXP");
		booleanList = plugin.getConfig().getBooleanList("teleportXP");
		
		this.message = plugin.getConfig().getString("tpxteleportmessage");
		this.world = plugin.getConfig().getString("worldName", "world");
		
	}


	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Writes the shared locations.yml before any /tpx handling.
		plugin.savehomesYml(plugin.locationsConfig, plugin.locationsYml);
		
		if(cmd.getName().equalsIgnoreCase("tpx")){
			if(!(sender instanceof Player))
			{
				sender.sendMessage(ChatColor.RED + "You must be a player!");
				return false;
			}
			Player player = (Player) sender;
			//tpx to coords
			if(args.length == 3){
				//check if every arg is integer
				try{
					for(int i = 0;i < args.length;i++)
					Integer.parseInt(args[i]);
				}
				catch(NumberFormatException e){
					// Returning false with no message makes Bukkit show the command's usage text.
					return false;
				}
				//is enabled?
				if(booleanList.get(0) == false){
					player.sendMessage(ChatColor.RED + "/tpx [x][y][z] is not enabled!");
					return false;
				}
				//check levels
				if(player.getLevel() < intList.get(0)){
					player.sendMessage(ChatColor.RED + "You need to have at least: Level " + intList.get(0) + " to use /tpx");
					return false;
				}
				//setup tpx Timer with coords
				tpxTimer(player, args);
				return true;
		}
			//tpx to locations.yml
			else if (args.length == 1){
				//get location name and read coords from yml
				String name = args[0];
				if(plugin.locationsConfig.contains(name)){
				// Each named location has its own minLevel, taken from locations.yml.
				if(plugin.locationsConfig.getInt(name+"."+ "minLevel") > player.getLevel()){
					player.sendMessage(ChatColor.RED + "You need to have at least Level : "+ plugin.locationsConfig.getInt(name+"."+ "minLevel") + " to teleport to that location!");
					return false;
				}
				//setup tpx Timer with config locations
				
				new BukkitRunnable(){
					int n = intList.get(3);
					//set TELEPORT IN: 
					
					public void run(){
						if(n == intList.get(3)){
							player.sendMessage(ChatColor.BLUE+ message);
						}
						else			
						player.sendMessage(ChatColor.YELLOW + "" + n +"..");
						// Distance is checked before any level is taken.
						if(n == 0){
								//tp
								try{
								
								
								World currentWorld = Bukkit.getWorld(world);
								Location loc = new Location(currentWorld, (plugin.locationsConfig.getDouble(name + "."+ "xCoord")), 
										(plugin.locationsConfig.getDouble(name + "."+ "yCoord")),
										(plugin.locationsConfig.getDouble(name + "."+ "zCoord")));
								// Distance is measured from where the player stands when the
								// countdown ends, not where the command was issued. Another world
								// counts as too far, and a refused teleport costs nothing.
								if(loc.getWorld() != player.getWorld() || loc.distance(player.getLocation()) > intList.get(4)){
									player.sendMessage(ChatColor.RED+ "You can't teleport that far! Max distance is : " + intList.get(4) +" Blocks!");
									cancel();
								}
								else{
								//set "new Level" before tp
								if(player.getLevel() - plugin.locationsConfig.getInt(name+"."+"intLevel") <= 0)
									player.setLevel(0);
								else
								player.setLevel (	(player.getLevel() - plugin.locationsConfig.getInt(name+"."+"intLevel")));
								// The level was just charged by the location's intLevel alone,
								// with no divider and clamped at 0: 12 - 5 gives 7, and 3 - 5
								// gives 0.
								player.teleport(loc);
								cancel();
								}
								}
								catch(NumberFormatException e){
									player.sendMessage(ChatColor.RED + "Error! Please use integer values!");
									cancel();
								} 
						}
						n--;
					}
					
				}.runTaskTimer(this.plugin, 0, 20);
				
					
				
				return true;
				}
					else
					{	sender.sendMessage(ChatColor.RED + "Couldn't find your location! For more information use: /tplist");
					return false;
				}
			}
			else 
			{
				sender.sendMessage(ChatColor.RED + "Wrong argument!");
				return false;
			}
			
			
		}	
		
		return false;
	}

	@SuppressWarnings("deprecation")
	public void tpxTimer(Player player, String[] args){
		
		new BukkitRunnable(){
			
			// With a countdown of 5, the player sees the message, then "4.." down to "0..", and
			// the teleport runs on the sixth run, 20 ticks apart.
			int n = intList.get(3);
			boolean tooFar = false;
			//set TELEPORT IN: 
			
			public void run(){
				if(n == intList.get(3)){
					player.sendMessage(ChatColor.BLUE+ message);
				}
				else			
				player.sendMessage(ChatColor.YELLOW + "" + n +"..");
				if(n == 0){
					//tp
					
					World currentWorld = Bukkit.getWorld(world);
					try{
					// The arguments were checked in onCommand and are parsed again from the same
					// array.
					Location loc = new Location(currentWorld, Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
						
					// Another world than worldName's counts as too far.
					if(loc.getWorld() != player.getWorld() || loc.distance(player.getLocation()) > intList.get(4)){
						player.sendMessage(ChatColor.RED+ "You can't teleport that far! Max distance is : " + intList.get(4) +" Blocks!");
						tooFar = true;
					}
						else{
						player.teleport(loc);
					
					}
					}
					catch(NumberFormatException e){
						player.sendMessage(ChatColor.RED + "Error! Please use integer values!");
					} 
					
					//prevent xp loss if tp fails
					if(tooFar == false){	
						if(booleanList.get(2) == true)
						player.setLevel (	Math.round(
								player.getLevel()/intList.get(2)));
					
					
						if(booleanList.get(1) == true)
						if((player.getLevel() - intList.get(1)) <= 0)
						player.setLevel(0);
						else
						player.setLevel (	(player.getLevel() - intList.get(1)));
				}
					
					cancel();
				}
				n--;
			}
			
		}.runTaskTimer(this.plugin, 0, 20);
	}
}
