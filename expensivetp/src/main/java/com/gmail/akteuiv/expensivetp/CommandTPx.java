/*
 * Handles /tpx for players in two forms. Three numeric arguments teleport the player to those
 * block coordinates in their current world, and one argument teleports them to a location saved by
 * /explocation. Options come from the teleportXP list in config.yml, read once as integers and
 * once as booleans and used by index. Each path checks permission, an enable flag and a minimum
 * level. It then runs a one-second countdown, which playerCancel can end, and finally charges
 * levels and teleports.
 */
package com.gmail.akteuiv.expensivetp;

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

public class CommandTPx implements CommandExecutor {
	
	private TpExpensivePlugin plugin;
	/**
	 * Indices used: 0 is the minimum level for coordinates, 1 the level cost, 2 the divider, 3 the
	 * countdown seconds, 4 the maximum coordinate distance, and 5 the cooldown.
	 */
	private List<Integer> intList;
	/**
	 * Indices used: 0 enables coordinates, 1 enables the level cost, 2 enables the divider, 3
	 * enables saved locations, and 4 enables cancel on move.
	 */
	private List<Boolean> booleanList;
	private String message, world;

	
	public CommandTPx(TpExpensivePlugin plugin) {
		this.plugin = plugin;
		intList = plugin.getConfig().getIntegerList("teleportXP");
		booleanList = plugin.getConfig().getBooleanList("teleportXP");

		message = plugin.getConfig().getString("tpxteleportmessage");
		world = plugin.getConfig().getString("worldName", "world");


	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		


		if (cmd.getName().equalsIgnoreCase("tpx")) {

			if (sender instanceof Player) {

				Player player = (Player) sender;

				//Cooldown
				if(plugin.playerCooldown.contains(player.getName())) {
        			player.sendMessage(ChatColor.RED + "Your teleport is on cooldown! Please wait");
        			return true;	
        		}
				// The cooldown starts here, before the argument count, permission, enable flag or
				// level has been checked.
				if(!player.hasPermission("expensivetp.cooldown")) {
            		plugin.setplayerCooldown(player,intList.get(5));
				}
           
				
				if (args.length == 3) {
										
					if(!player.hasPermission("expensivetp.tpx.coordinates")) {
						player.sendMessage("You don't have the permission to do that!");
						return true;
					}					
	
					// Every argument must parse as an int, and a failure returns false with no
					// message, so only the usage text is shown.
					try{
						for(int x = 0; x < args.length; x++) {
							Integer.parseInt(args[x]);
						}
					}catch(NumberFormatException e){
						return false;
					}
	
					if (booleanList.get(0) == false) {
						player.sendMessage(ChatColor.RED + "/tpx [x][y][z] is not enabled!");
						return true;
					}
	
					if (player.getLevel() < intList.get(0)) {
						player.sendMessage(ChatColor.RED + "You need to have at least: Level " + intList.get(0) + " to use /tpx");
						return false;
					}
	
					tpxTimer(player, args);
					return true;
				}
				
									// /tpx [location] with timer
					if(args.length == 1) {
						
						String name = args[0];
						
						if(!player.hasPermission("expensivetp.tpx.location")) {
							player.sendMessage("You don't have the permission to do that!");
							return true;
						}			
						
						try {
							
						// A booleans list with fewer than four entries throws here, and that is
						// reported as an outdated config.yml.
						if (booleanList.get(3) == false) {
							sender.sendMessage(ChatColor.RED + "tpx [location] has been disabled!");
							return true;
						}
						}catch(IndexOutOfBoundsException e) {
							player.sendMessage(ChatColor.DARK_RED + "It seems that you are using an old config.yml! Please delete the config and restart the server!");
							return true;
						}
						if (plugin.locationsConfig.contains(name)) {
							
							// The saved location's own minLevel applies, not intList index 0.
							if(plugin.locationsConfig.getInt(name + ".minLevel") > player.getLevel()) {
								player.sendMessage(ChatColor.RED + "You need to have at least Level : "+plugin.locationsConfig.getInt(name + ".minLevel")+" to teleport to that location!");
								return false;
							}
							
							
							//spigot timer start
							if(booleanList.get(4) == true) {
								plugin.registerEvent();
								plugin.playerCancel.add(player.getName());
								}

									new BukkitRunnable() {
										// The countdown length comes from intList index 3, and the
										// first run sends the message.
										int n = intList.get(3);
										boolean c = false;
										@Override
										public void run() {
											//teleport cancel
											if(!plugin.playerCancel.contains(player.getName()) && booleanList.get(4) == true){
												c = true;
												cancel();
											}
											
											if(n == intList.get(3)) {
												player.sendMessage(ChatColor.BLUE + message);
											}else if(c != true){
												player.sendMessage(ChatColor.YELLOW + "" + n + "..");
											}
											if (n == 0 && c != true) {	

												// LEVEL COST
												if (player.getLevel() - plugin.locationsConfig.getInt(name+ ".intLevel") <= 0) {
													player.setLevel(0);
												} else {
													player.setLevel(player.getLevel() - plugin.locationsConfig.getInt(name + ".intLevel"));
												}
												// LEVEL COST END
												
												//Set Location
												try {
												Location p = new Location(null,0.0,0.0,0.0);
												
												
												
												//MultiWorld SUPPORT
												if(plugin.locationsConfig.contains(name+".world")) {
													World currentWorld = Bukkit.getWorld(plugin.locationsConfig.getString(name+".world"));
													p.setWorld(currentWorld);
													p.setX(plugin.locationsConfig.getDouble(name + ".xCoord"));
													p.setY(plugin.locationsConfig.getDouble(name + ".yCoord"));
													p.setZ(plugin.locationsConfig.getDouble(name + ".zCoord"));
													p.setYaw((float)plugin.locationsConfig.getDouble(name + ".yaw"));
													p.setPitch((float)plugin.locationsConfig.getDouble(name + ".pitch"));
												}else {
													World currentWorld = Bukkit.getWorld(world);
													p.setWorld(currentWorld);
													p.setX(plugin.locationsConfig.getDouble(name + ".xCoord"));
													p.setY(plugin.locationsConfig.getDouble(name + ".yCoord"));
													p.setZ(plugin.locationsConfig.getDouble(name + ".zCoord"));
													p.setYaw((float)plugin.locationsConfig.getDouble(name + ".yaw"));
													p.setPitch((float)plugin.locationsConfig.getDouble(name + ".pitch"));
												}
												
												player.teleport(p);
												if(booleanList.get(4) == true) {
													plugin.playerCancel.remove(player.getName());
												}
												this.cancel();
												}catch(NumberFormatException e) {				
													player.sendMessage(ChatColor.RED + "Error! Please use integer values!");
													if(booleanList.get(4) == true) {
														plugin.playerCancel.remove(player.getName());
													}
													this.cancel();
												}
											}
											n--;
											}
									
									}.runTaskTimer(plugin, 0, 20L);
												
									return true;
								
								
						}else {
							sender.sendMessage(ChatColor.RED + "Couldn't find your location! For more information use: /tplist");
							return false;
						}
					
					}else {
						sender.sendMessage(ChatColor.RED + "Wrong argument!");
						return false;
					}
					

					
				}else {
					sender.sendMessage(ChatColor.RED + "You must be a player!");
					return false;}
			}
		return false;
	}
	
	
	   /**
	    * Countdown for the coordinate path, and the distance limit is tested only when it ends,
	    * against where the player stands at that moment.
	    */
	   public void tpxTimer(Player player, String[] args) {
		   if(booleanList.get(4) == true) {
				plugin.registerEvent();
				plugin.playerCancel.add(player.getName());
				}
				new BukkitRunnable() {
					int n = intList.get(3);
					boolean c = false;
					boolean tooFar = false;
					@Override
					public void run() {
						//teleport cancel
						if(!plugin.playerCancel.contains(player.getName()) && booleanList.get(4) == true){
							c = true;
							cancel();
						}
						
						if(n == intList.get(3)) {
							player.sendMessage(ChatColor.BLUE + message);
						}else if(c != true){
							player.sendMessage(ChatColor.YELLOW + "" + n + "..");
						}
						if (n == 0 && c != true) {
							
							//Set Location
							try {
							// The target world is the player's world when the countdown ends.
							Location p = new Location(player.getWorld(),Integer.parseInt(args[0]),Integer.parseInt(args[1]),Integer.parseInt(args[2]));
								
							// With a limit of 100, standing at 0,64,0 and asking for 100,64,50
							// gives about 111.8 blocks, so the player is told and tooFar skips
							// both costs.
							if(p.distance(player.getLocation()) > intList.get(4)) {
								player.sendMessage(ChatColor.RED + "You can't teleport that far! Max distance is : " + intList.get(4) + " Blocks!");
								tooFar = true;
							}else {
								player.teleport(p);
							}
							
							}catch(NumberFormatException e) {				
								player.sendMessage(ChatColor.RED + "Error! Please use integer values!");
							}
							
							if(tooFar == false) {
							 
							//DIV COST
							if (booleanList.get(2) == true) {
								if (intList.get(2) != 0){
									
									player.setLevel(Math.round(player.getLevel() / intList.get(2)));
									
								}else{
									player.sendMessage(ChatColor.RED + "Error! Please contact the admin and tell him that he cant divide by 0!");
								}
							}
							
							// LEVEL COST
							if(booleanList.get(1) == true){
							if (player.getLevel() - intList.get(1) <= 0) {
								player.setLevel(0);
							} else {
								player.setLevel(player.getLevel() - intList.get(1));
							}}
							// LEVEL COST END
							
							
							
							
							}//END TOOFAR
							
							
							// This runs whether or not the teleport happened, so the name is
							// cleared in every finished case.
							if(booleanList.get(4) == true) {
								plugin.playerCancel.remove(player.getName());
							}
							this.cancel();

						}
						n--;
					}

				}.runTaskTimer(plugin, 0, 20L);
		   
	   }
	
}
