package com.gmail.akteuiv.expensivetp;

import com.gmail.akteuiv.expensivetp.bukkit.Metrics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class TpExpensivePlugin extends JavaPlugin {


    ArrayList<String> playerCancel = new ArrayList<String>();
    ArrayList<String> playerCooldown = new ArrayList<String>();
    File locationsYml;
    FileConfiguration locationsConfig;
    File locationsNameYml;
    FileConfiguration nameConfig;
    EventCancel listener;

    /**
     * The onEnable-Method that loads all relevant data for the rest of the plugin-lifecycle.
     * Also registers all necessary commands into an executor.
     * Does Metrics-registration by invoking a new Metrics object.
     */
    @Override
    public void onEnable() {
        new Metrics(this);
        // Plugin startup logic
        getLogger().info("onEnable has been invoked! ExpensiveTP is loading . . .");
        saveDefaultConfig();

        locationsYml = new File(getDataFolder() + "/locations.yml");
        locationsConfig = YamlConfiguration.loadConfiguration(locationsYml);
        locationsNameYml = new File(getDataFolder() + "/locationnames.yml");
        nameConfig = YamlConfiguration.loadConfiguration(locationsNameYml);

        // getCommand returns null for a command absent from plugin.yml, so all four must be
        // declared there.
        this.getCommand("hometp").setExecutor(new CommandHomeTP(this));
        this.getCommand("tpx").setExecutor(new CommandTPx(this));
        this.getCommand("tplist").setExecutor(new CommandTpList(this));
        this.getCommand("explocation").setExecutor(new CommandExpensiveLocation(this));

    }

    /**
     * The onDisable-method logs information and does no further function.
     */
    @Override
    public void onDisable() {
        // Plugin shutdown logic
        getLogger().info("onDisable has been invoked!");
    }

    /**
     * saves a config to a file, both have to be defined as parameters.
     * @param ymlConfig FileConfiguration ymlConfig
     * @param ymlFile File ymlFile
     */
    public void savehomesYml(FileConfiguration ymlConfig, File ymlFile) {
        // A failed save is only printed; the caller is not told.
        try {
            ymlConfig.save(ymlFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the EventCancel listener and registers it.
     */
    public void registerEvent() {
        // Each call registers another listener; the field keeps only the latest one.
        listener = new EventCancel(this);
        getServer().getPluginManager().registerEvents(listener, this);
    }

    /**
     * adds the cooldown to a player, setplayerCooldown, who has just tp-ed to
     * a destination.
     * @param player player which executes teleport
     * @param time cooldown length in seconds
     */
    public void setplayerCooldown(Player player, int time) {

        // Each call adds the name again, so a second cooldown leaves a duplicate and each timer
        // removes one entry.
        playerCooldown.add(player.getName());
        // The timer fires at once and then every 20 ticks (about a second), so with time 5 the
        // name is removed on the sixth run, about 100 ticks later. A time of 0 removes it on the
        // first run; a negative time never reaches zero and never stops.
        new BukkitRunnable() {
            int remaining = time;
            public void run() {
                if (remaining == 0) {
                    playerCooldown.remove(player.getName());
                    cancel();
                }
                remaining--;
            }
        }.runTaskTimer(this, 0, 20L);
    }
}
