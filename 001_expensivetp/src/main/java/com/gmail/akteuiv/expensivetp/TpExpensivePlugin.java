package com.gmail.akteuiv.expensivetp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class TpExpensivePlugin extends JavaPlugin {

    ArrayList<String> playerCancel = new ArrayList<>();
    ArrayList<String> playerCooldown = new ArrayList<>();//liste der Spieler, die einen Cooldown haben
    File locationsYml;
    FileConfiguration locationsConfig;

    File locationsNameYml;
    FileConfiguration nameConfig;
    EventCancel listener;


    @Override
    public void onEnable() {
        getLogger().info("onEnable has been invoked! ExpensiveTP is loading . . .");
        saveDefaultConfig();

        // A missing file loads as an empty configuration, so no locations file is needed on first
        // start.
        locationsYml = new File( getDataFolder()+"/locations.yml");
        locationsConfig = YamlConfiguration.loadConfiguration(locationsYml);

        locationsNameYml = new File( getDataFolder()+"/locationnames.yml");
        nameConfig = YamlConfiguration.loadConfiguration(locationsNameYml);

        getCommand("hometp").setExecutor(new CommandHomeTP(this));
        getCommand("tpx").setExecutor(new CommandTPx(this));
        getCommand("tplist").setExecutor(new CommandTpList(this));
        getCommand("explocation").setExecutor(new CommandExpensiveLocation(this));
    }

    @Override
    public void onDisable() {
        getLogger().info("onDisable has been invoked!");

    }

    public void savehomesYml(FileConfiguration ymlConfig, File ymlFile) {//speichert die config dateien
        try {
            // Write errors are only printed; callers are not told the save failed.
            ymlConfig.save(ymlFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void registerEvent() {//instanziiert das eventCancel objekt

        listener = new EventCancel(this);
        this.getServer().getPluginManager().registerEvents(listener, this);
    }
    public void setplayerCooldown(Player player, int seconds) {

        // A name may be added more than once; each timer removes one occurrence, so overlapping
        // cooldowns keep it until the last ends.
        playerCooldown.add(player.getName());

        // läuft jede Sekunde (20 Ticks) und entfernt den Spieler nach Ablauf
        new BukkitRunnable() {
            // Runs at once, then every 20 ticks; the name is removed on the run where remaining
            // hits 0, so seconds = 3 ends about 3 seconds later.
            int remaining = seconds;

            @Override
            public void run() {
                if (remaining == 0) {
                    playerCooldown.remove(player.getName());
                    cancel();
                }

                remaining--;
            }
        }.runTaskTimer(this, 0, 20);
    }

}
