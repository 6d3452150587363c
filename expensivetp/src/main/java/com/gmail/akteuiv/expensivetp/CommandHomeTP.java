/*
 * Handles /hometp, which either stores a custom home or teleports the player to a custom home or
 * to their bed spawn after a countdown. With customHomes on, "set" stores the player's position
 * under their UUID in homes.yml, and the bare command teleports there. With customHomes off, the
 * bare command goes to the bed spawn, and "bed" does so in either mode. Before each teleport, a
 * cooldown starts unless the player is exempt, and the player's name can be entered in the
 * plugin's playerCancel set. A repeating one-second task then counts down, charges levels by
 * division and then subtraction, and teleports.
 */
package com.gmail.akteuiv.expensivetp;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CommandHomeTP implements CommandExecutor {

	private TpExpensivePlugin plugin;
	/**
	 * Read once from config.yml when this object is built, and the second argument of each getter
	 * is the default, e.g. a 6-second delay and a divider of 2.
	 */
	private int minLevel, timer, intLevel, dividebyInt, cooldown;
	private boolean decrease, divide, cHomes, pMove;
	private String message, world;

	
	/**
	 * homes.yml in the plugin data folder, loaded once here into homeConfig and written whole on
	 * every save.
	 */
	File homeYml;
	FileConfiguration homeConfig;
	
	public CommandHomeTP(TpExpensivePlugin plugin) {
		this.plugin = plugin;
		
		minLevel = plugin.getConfig().getInt("minLevel", 0);
		timer = plugin.getConfig().getInt("teleportDelay", 6);
		decrease = plugin.getConfig().getBoolean("decreaseLevel", false);
		intLevel = plugin.getConfig().getInt("intLevel", 0);
		divide = plugin.getConfig().getBoolean("dividebyNumber", false);
		dividebyInt = plugin.getConfig().getInt("setDivider", 2);
		message = plugin.getConfig().getString("teleportmessage", "Teleport in : ");
		world = plugin.getConfig().getString("worldName", "world");
		cHomes = plugin.getConfig().getBoolean("customHomes", false);
		pMove = plugin.getConfig().getBoolean("playerMoveEvent", false); 
		cooldown = plugin.getConfig().getInt("tpcooldown", 0);
		
		//loads the homes.yml file
		homeYml = new File(plugin.getDataFolder() + "/homes.yml");
		homeConfig = YamlConfiguration.loadConfiguration(homeYml);
		
	}

	//saves a config to its yml file
	public void savehomesYml(FileConfiguration ymlConfig,File ymlFile) {
		// Write errors are printed and swallowed, so the caller carries on as if the save had
		// worked.
		try {
			ymlConfig.save(ymlFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("hometp")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "You must be a player!");
				return false;
			}
			Player player = (Player) sender;
			
			if(args.length > 0) {

				// /hometp set; save custom homes if cHomes is true otherwise proceed
				if (args[0].contains("set") && cHomes) { 
					
					// This branch needs customHomes on, and with it off "set" falls to the last
					// else below.
					if(!player.hasPermission("expensivetp.home")) {
						player.sendMessage("You don't have the permission to do that!");
						return true;
					}			
					
					// Only position and world are stored, so a home teleport uses a yaw and pitch
					// of zero.
					String save[] = new String[4];
					save[0] = player.getUniqueId() + ".xCoord";
					save[1] = player.getUniqueId() + ".yCoord";
					save[2] = player.getUniqueId() + ".zCoord";
					save[3] = player.getUniqueId() + ".world";

					homeConfig.set(save[0],player.getLocation().getX());
					homeConfig.set(save[1],player.getLocation().getY());
					homeConfig.set(save[2],player.getLocation().getZ());
					homeConfig.set(save[3],player.getWorld().getName());
					player.sendMessage(ChatColor.GREEN + "New home was set!");

					savehomesYml(homeConfig,homeYml);
					return true;

					
					// /hometp bed
				}else if(args[0].contains("bed")) {
					
					// The cooldown is checked first, and set only once the permission, bed and
					// level checks have passed.
					if(plugin.playerCooldown.contains(player.getName())) {
            			player.sendMessage(ChatColor.RED + "Your teleport is on cooldown! Please wait");
            			return true;	
            		}
					if(!player.hasPermission("expensivetp.bed")) {
						player.sendMessage("You don't have the permission to do that!");
						return true;
					}			
					if (player.getBedSpawnLocation() == null) {
						player.sendMessage(ChatColor.RED + "Error! No bed was found!");
						return false;
					}
					if (player.getLevel() < minLevel) {
						player.sendMessage(ChatColor.RED + "You need to have at least: Level " + minLevel + " to use /hometp");
						return false;
					}  

					bukkitTimer(player);
					
					return true;
					// wrong arguments, or /hometp set with custom homes disabled
				}else if(!args[0].contains("set")) {
					// Reached for any first argument that contains neither set nor bed.
					sender.sendMessage(ChatColor.RED + "Too many or wrong arguments!");
					return false; 
				}else {
					// There is no return here, so the bare-command block is skipped because
					// arguments exist and the method returns false, which also shows the usage
					// text.
					player.sendMessage(ChatColor.RED + "custom homes not enabled!");
				}
			}
			
			//	/hometp;
			if (args.length == 0) {
				
				
				// The player is refused while their name is in the plugin's cooldown set.
				if(plugin.playerCooldown.contains(player.getName())) {
        			player.sendMessage(ChatColor.RED + "Your teleport is on cooldown! Please wait");
        			return true;	
        		}
            		
				//if custom homes are enabled do this
				if (cHomes == true) {
					
					if(!player.hasPermission("expensivetp.home")) {
						player.sendMessage("You don't have the permission to do that!");
						return true;
					}			
					
					// The UUID string is the home's section key, and contains on it is true once
					// any of its keys is set.
					String check = player.getUniqueId() + "";
					//	Checks if config contains custom home
					if(!homeConfig.contains(check)) {
						player.sendMessage(ChatColor.RED + "Please set a home by using /hometp set ");
						return false;
					}	
					if (player.getLevel() < minLevel) {
						player.sendMessage(ChatColor.RED + "You need to have at least: Level " + minLevel + " to use /hometp");
						return false;
					}  
					// Players with expensivetp.cooldown are exempt, and for everyone else the
					// cooldown starts here, before the countdown.
					if(!player.hasPermission("expensivetp.cooldown")) {
	            		plugin.setplayerCooldown(player,cooldown);
				}
						//spigot timer start
						if(pMove == true) {
							plugin.registerEvent();
							plugin.playerCancel.add(player.getName());
						}

							// Runs every 20 ticks from now. With timer 6, the first run sends the
							// message and the next six send "5.." down to "0..". The run where n
							// is 0 also charges levels and teleports, about six seconds after the
							// command.
							new BukkitRunnable() {
								int n = timer;
								boolean c = false;
								@Override
								public void run() {
									//teleport cancel
									if(!plugin.playerCancel.contains(player.getName()) && pMove == true){
										// c stops the messages and the teleport, while cancel only
										// prevents later runs, so the rest of this run still
										// executes.
										c = true;
										cancel();
									}
									
									if(n == timer) {
										player.sendMessage(ChatColor.BLUE + message);
									}else if(c != true){
										player.sendMessage(ChatColor.YELLOW + "" + n + "..");
									}
									if (n == 0 && c != true) {
										if (divide == true) {
											if (dividebyInt != 0){
												// Integer division happens before round, so level 7
												// with divider 2 becomes 3. A divider of 0 only
												// warns, and the subtraction below still applies.
												player.setLevel(Math.round(player.getLevel() / dividebyInt));
											}else{
												player.sendMessage(ChatColor.RED + "Error! Please contact the admin and tell him that he cant divide by 0!");
											}
										}

										if (decrease == true) {
											// Subtraction follows division and floors at zero, so
											// level 3 with cost 5 becomes 0, and level 8 becomes
											// 3.
											if (player.getLevel() - intLevel <= 0) {
												player.setLevel(0);
											} else {
												player.setLevel(player.getLevel() - intLevel);
											}
										}
										
										Location location = new Location(null,0,0,0);
										//cHomes with multiworld support
										if(homeConfig.contains(check + ".world")) {
											World currentWorld = Bukkit.getWorld(homeConfig.getString(check+".world"));
											location.setWorld(currentWorld);
											location.setX(homeConfig.getDouble(check+".xCoord"));
											location.setY(homeConfig.getDouble(check+".yCoord"));
											location.setZ(homeConfig.getDouble(check+".zCoord"));
										}else {
										World currentWorld = Bukkit.getWorld(world);
										location.setWorld(currentWorld);
										location.setX(homeConfig.getDouble(check+".xCoord"));
										location.setY(homeConfig.getDouble(check+".yCoord"));
										location.setZ(homeConfig.getDouble(check+".zCoord"));
										}
										player.teleport(location);
										if(pMove == true) {
											plugin.playerCancel.remove(player.getName());
										}
										
										this.cancel();
									}
									n--;
								}

							}.runTaskTimer(plugin, 0, 20L);


						
					
					return true;
				//if custom homes are not enabled do this
				}else {
					// In this branch the bed and level are checked before the permission, and the
					// cooldown is set once all three have passed.
					if (player.getBedSpawnLocation() == null) {
						player.sendMessage(ChatColor.RED + "Error! No bed was found!");
						return false;
					}
					if (player.getLevel() < minLevel) {
						player.sendMessage(ChatColor.RED + "You need to have at least: Level " + minLevel + " to use /hometp");
						return false;
					}
					if(!player.hasPermission("expensivetp.bed")) {
						player.sendMessage("You don't have the permission to do that!");
						return true;
					}		
					bukkitTimer(player);
				}
			return true;
			}	
		}
		return false;
	}
	
	
	   /**
	    * Countdown shared by both bed paths, which call it once their checks have passed. The bed
	    * location is read again at teleport time, not when the command is given.
	    */
	   public void bukkitTimer(Player player) {
		   // The cooldown exemption here is the same as on the custom-home path.
		   if(!player.hasPermission("expensivetp.cooldown")) {
			   plugin.setplayerCooldown(player,cooldown);
		   }
		   if(pMove == true) {
				plugin.registerEvent();
				plugin.playerCancel.add(player.getName());
				}
				new BukkitRunnable() {
					int n = timer;
					boolean c = false;
					@Override
					public void run() {
						//teleport cancel
						if(!plugin.playerCancel.contains(player.getName()) && pMove == true){
							c = true;
							cancel();
						}
						if(n == timer) {
							player.sendMessage(ChatColor.BLUE + message);
						}else if(c != true){
							player.sendMessage(ChatColor.YELLOW + "" + n + "..");
						}
						if (n == 0 && c != true) {
							// A bed broken during the countdown leaves no bed spawn: nothing is taken.
							if (player.getBedSpawnLocation() == null) {
								player.sendMessage(ChatColor.RED + "Error! No bed was found!");
								if(pMove == true) {
									plugin.playerCancel.remove(player.getName());
								}
								this.cancel();
								return;
							}
							if (divide == true) {
								if (dividebyInt != 0){
									player.setLevel(Math.round(player.getLevel() / dividebyInt));
								}else{
									player.sendMessage(ChatColor.RED + "Error! Please contact the admin and tell him that he cant divide by 0!");
								}
							}

							if (decrease == true) {
								if (player.getLevel() - intLevel <= 0) {
									player.setLevel(0);
								} else {
									player.setLevel(player.getLevel() - intLevel);
								}

							}
							// Teleports to the bed spawn as it is at this moment, after the level
							// cost has been taken.
							player.teleport(player.getBedSpawnLocation());
							if(pMove == true) {
								plugin.playerCancel.remove(player.getName());
							}
							this.cancel();

						}
						n--;
					}

				}.runTaskTimer(plugin, 0, 20L);
		   
	   }

}
