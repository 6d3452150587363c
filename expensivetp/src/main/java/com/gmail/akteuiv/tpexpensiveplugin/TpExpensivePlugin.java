/*
 * Loads the shared YAML files and registers an executor for each command. locationsConfig and
 * nameConfig are package-visible fields that the /explocation, /tpx and /tplist executors read and
 * change directly, and savehomesYml writes them back.
 */
package com.gmail.akteuiv.tpexpensiveplugin;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class TpExpensivePlugin extends JavaPlugin{
	File locationsYml;
	FileConfiguration locationsConfig;
	File locationsNameYml;
	FileConfiguration nameConfig;
	
    @Override
    public void onEnable(){
       getLogger().info("onEnable has been invoked! ExpensiveTP is loading . . .");
       
       // Must run before the executors are built, because CommandHomeTP and CommandTPx read
       // config.yml in their constructors.
       saveDefaultConfig();
       this.locationsYml = new File(getDataFolder() + "/locations.yml");
       
       // Both data files are loaded before the executors are registered, so these fields are set
       // before any command runs.
       this.locationsConfig = YamlConfiguration.loadConfiguration(locationsYml);
       this.locationsNameYml = new File(getDataFolder() + "/locationnames.yml");
       this.nameConfig = YamlConfiguration.loadConfiguration(locationsNameYml);
       
       
       this.getCommand("hometp").setExecutor(new CommandHomeTP(this));
       this.getCommand("tpx").setExecutor(new CommandTPx(this));
       this.getCommand("tplist").setExecutor(new CommandTpList(this));
       this.getCommand("explocation").setExecutor(new CommandExpensiveLocation(this));
     
       
    }

    @Override
    public void onDisable(){
       getLogger().info("onDisable has been invoked!");
    }
    /**
     * Errors are printed and swallowed, so after a failed write only the in-memory copy is
     * changed.
     */
    public void savehomesYml(FileConfiguration ymlConfig, File ymlFile){
		try {
			ymlConfig.save(ymlFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
   
}
