/*
 * Handles /hometp, which teleports a player after a countdown to a saved custom home or to their
 * bed spawn and charges experience levels when the countdown ends. All settings are read from
 * config.yml once, in the constructor. homes.yml is loaded once into homeConfig and written back
 * on every command. With customHomes on, /hometp set stores the player's coordinates under their
 * UUID and a bare /hometp uses them; otherwise a bare /hometp, like /hometp bed, goes to the bed
 * spawn through bukkitTimer.
 */
package com.gmail.akteuiv.tpexpensiveplugin;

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

public class CommandHomeTP implements CommandExecutor{
	private TpExpensivePlugin plugin;
	private int minLevel;
	private int timer;
	private boolean decrease;
	private int intLevel;
	private boolean divide;
	private int dividebyInt;
	private String message;
	private boolean cHomes;
	private String world;
	
	
	/**
	 * Each home is three coordinate keys under the player's UUID with no world stored, so the
	 * teleport always uses the worldName setting.
	 */
	File homeYml;
	FileConfiguration homeConfig;
	
	public CommandHomeTP(TpExpensivePlugin plugin){
		this.plugin = plugin;
		
		this.minLevel = plugin.getConfig().getInt("minLevel", 0);
		this.timer = plugin.getConfig().getInt("teleportDelay", 6);
		this.decrease = plugin.getConfig().getBoolean("decreaseLevel", false);
		this.intLevel =  plugin.getConfig().getInt("intLevel", 0);
		this.divide = plugin.getConfig().getBoolean("dividebyNumber", false);
		this.dividebyInt = plugin.getConfig().getInt("setDivider", 2);
		this.message = plugin.getConfig().getString("teleportmessage", "Teleport in : ");
		this.world = plugin.getConfig().getString("worldName", "world");
		this.cHomes = plugin.getConfig().getBoolean("customHomes",false);
	
		this.homeYml = new File(plugin.getDataFolder() + "/homes.yml");
		this.homeConfig = YamlConfiguration.loadConfiguration(homeYml);
		
	}
	/**
	 * A failed save is only printed, and callers go on as if it succeeded.
	 */
	public void savehomesYml(FileConfiguration ymlConfig, File ymlFile){
		try {
			ymlConfig.save(ymlFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		//save homeTP config
		savehomesYml(homeConfig, homeYml);
		
		if(cmd.getName().equalsIgnoreCase("hometp")){
			if(!(sender instanceof Player))
			{
				sender.sendMessage(ChatColor.RED + "You must be a player!");
				return false;
			}

			Player player = (Player) sender;
			
			if(args.length > 0){
					//set new home
					if(args[0].contains("set") && cHomes == true){
						
						// Keys look like "<uuid>.xCoord", so a later set overwrites the previous
						// home.
						String[] temp = new String[3];
						
						temp[0] = player.getUniqueId()+"."+ "xCoord";
						temp[1] = player.getUniqueId()+"."+ "yCoord";
						temp[2] = player.getUniqueId()+"."+ "zCoord";
						
						homeConfig.set(temp[0], player.getLocation().getX());
						homeConfig.set(temp[1], player.getLocation().getY());
						homeConfig.set(temp[2], player.getLocation().getZ());
						player.sendMessage(ChatColor.GREEN + "New home was set!");
						savehomesYml(homeConfig, homeYml);
						return true;
					}
					//tp to bed
					else if(args[0].contains("bed")){
						if(player.getBedSpawnLocation() == null)
						{
							player.sendMessage(ChatColor.RED + "Error! No bed was found!");
							return false;
						}
						if(player.getLevel() < minLevel){
							player.sendMessage(ChatColor.RED + "You need to have at least: Level " + minLevel + " to use /hometp");
							return false;
						}
						//start timer with bed location
						bukkitTimer(player);		
						return true;
					}	
					//custom homes disabled
					else if(args[0].contains("set") && cHomes == false){
						player.sendMessage(ChatColor.RED + "custom homes not enabled!");
					}
					//wrong argument
					else {
						sender.sendMessage(ChatColor.RED + "Too many or wrong arguments!");
						return false;
					}
			}
			
			//tp home
			if(args.length == 0){
				if(cHomes == true){
			
					// The UUID string is the section name written by set, so contains tells
					// whether this player has a home.
					String check = player.getUniqueId() + "";
				if(homeConfig.contains(check)){
					if(player.getLevel() < minLevel){
						player.sendMessage(ChatColor.RED + "You need to have at least: Level " + minLevel + " to use /hometp");
						return false;
					}
					
					// The level is checked only when the command is issued; the cost is taken from
					// whatever level the player has when the countdown ends.
					new BukkitRunnable(){
						int n = timer;
						//set TELEPORT IN: 
						
						public void run(){
							// With teleportDelay 6, the first run sends the message, the next runs
							// send "5.." down to "0..", and the seventh run teleports. A period of
							// 20 ticks spaces the runs about one second apart.
							if(n == timer){
								player.sendMessage(ChatColor.BLUE+ message);
							}
							else			
							player.sendMessage(ChatColor.YELLOW + "" + n +"..");
							// Division comes before subtraction: level 21, divider 2 and intLevel
							// 3 give 21/2 = 10 by integer division, then 7. A result at or below
							// zero becomes 0.
							if(n == 0){
								//set "new Level" after homeTP 
								if(divide == true)
									player.setLevel (	Math.round(
											(player.getLevel()) / dividebyInt));
								
									
								if(decrease == true)
									if((player.getLevel() - intLevel) <= 0)
										player.setLevel(0);
									else
									player.setLevel (	(player.getLevel() - intLevel));
								
								// tp to homeConfig using world
								World currentWorld = Bukkit.getWorld(world);
								// getDouble gives 0 for a missing coordinate key.
								Location loc = new Location(currentWorld, (homeConfig.getDouble(check +"."+ "xCoord")),
										(homeConfig.getDouble(check +"."+ "yCoord")), 
										(homeConfig.getDouble(check +"."+ "zCoord")));
									player.teleport(loc);
								
								// Cancelling stops the repeating task; without it n would go
								// negative and the player would keep getting countdown messages.
								cancel();
							}
							n--;
						}
						
					}.runTaskTimer(this.plugin, 0, 20);
					
					
				return true;
				}
					else
				{
						player.sendMessage(ChatColor.RED + "Please set a home by using /hometp set ");
						return false;
				}
				}
				else{
					if(player.getBedSpawnLocation() == null)
					{
						player.sendMessage(ChatColor.RED + "Error! No bed was found!");
						return false;
					}
					if(player.getLevel() < minLevel){
						player.sendMessage(ChatColor.RED + "You need to have at least: Level " + minLevel + " to use /hometp");
						return false;
					}
					//start timer with bed location
					bukkitTimer(player);		
					return true;
				}
				
			}
			
		}
			return false;
	}
	/**
	 * Runs the same countdown and level cost as the custom-home path, but the target is the bed
	 * spawn read at the end, so the player lands at their current bed.
	 */
	public void bukkitTimer(Player player){
		new BukkitRunnable(){
			int n = timer;
			//set TELEPORT IN: 
			
			public void run(){
				if(n == timer){
					player.sendMessage(ChatColor.BLUE+ message);
				}
				else			
				player.sendMessage(ChatColor.YELLOW + "" + n +"..");
				// The bed is checked again before any level is taken.
				if(n == 0){
					// A bed broken during the countdown leaves no bed spawn: nothing is taken.
					if(player.getBedSpawnLocation() == null){
						player.sendMessage(ChatColor.RED + "Error! No bed was found!");
						cancel();
						return;
					}
					//set "new Level" after homeTP 
					
					if(divide == true)
					player.setLevel (	Math.round(
													player.getLevel() / dividebyInt));
					
					if(decrease == true)
					if((player.getLevel() - intLevel) <= 0)
						player.setLevel(0);
					else
					player.setLevel (	(player.getLevel() - intLevel));
						//tp
						player.teleport(player.getBedSpawnLocation());
					
					cancel();
				}
				n--;
			}
			
		}.runTaskTimer(this.plugin, 0, 20);
	}
}
