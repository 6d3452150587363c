// Stand-in for the Bukkit server that hosts this plug-in, which no registry here serves: its
// worlds, players, commands, listeners and a scheduler that the server advances tick by tick, 20
// ticks a second. It loads one plug-in and takes console lines (see README):
//     java -jar stubs/target/stubs-1.0.jar expensivetp/target/expensivetp-1.0.jar
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File directory;
    private final PrintStream out;
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print("CONSOLE: " + message);
        }
    };
    private JavaPlugin plugin;
    private long tick;

    /** A server in the given directory, printing to out, with the world "world". */
    public Server(File directory, PrintStream out) {
        this.directory = directory;
        this.out = out;
        world("world");
        Bukkit.setServer(this);
    }

    /** Loads the plug-in jar named by the first argument, then runs the console lines of stdin. */
    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("."), System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.handle(line.trim());
            } catch (RuntimeException e) {
                server.print("Error in \"" + line + "\": " + e);
            }
        }
        server.disable();
    }

    /**
     * Reads plugin.yml from the loader, registers its commands, creates its main class with the
     * data folder plugins/&lt;name&gt;/ and enables it.
     */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws IOException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        declared.forEach((command, settings) -> commands.put(command.toLowerCase(),
                new PluginCommand(command, (String) settings.get("usage"))));
        try {
            plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the main class of " + name, e);
        }
        plugin.init(this, name, new File(directory, "plugins/" + name));
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    /**
     * One console line: "/command args" from the console; "player /command args", "player level n",
     * "player bed x y z", "player grant permission", "player move x y z [world]" or "player info";
     * "wait seconds".
     */
    public void handle(String line) {
        if (line.isEmpty()) {
            return;
        }
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            dispatch(console, line);
            return;
        }
        if (words[0].equals("wait") && words.length == 2) {
            runTicks(Long.parseLong(words[1]) * 20);
            return;
        }
        Player player = player(words[0]);
        String action = words.length > 1 ? words[1] : "";
        if (action.startsWith("/")) {
            dispatch(player, line.substring(line.indexOf('/')));
        } else if (action.equals("level") && words.length == 3) {
            player.setLevel(Integer.parseInt(words[2]));
        } else if (action.equals("bed") && words.length == 5) {
            player.setBedSpawnLocation(location(player.getWorld(), words, 2));
        } else if (action.equals("grant") && words.length == 3) {
            player.grant(words[2]);
        } else if (action.equals("move") && (words.length == 5 || words.length == 6)) {
            move(player, location(words.length == 6 ? world(words[5]) : player.getWorld(), words, 2));
        } else if (action.equals("info") && words.length == 2) {
            Location location = player.getLocation();
            print(player.getName() + ": " + location.getWorld().getName() + " " + location.getX() + " " + location.getY()
                    + " " + location.getZ() + " yaw " + location.getYaw() + " pitch " + location.getPitch()
                    + " level " + player.getLevel());
        } else {
            print("Unknown console line: " + line);
        }
    }

    private static Location location(World world, String[] words, int from) {
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
                Double.parseDouble(words[from + 2]));
    }

    /** The player of that name; a new one joins at 0 64 0 in "world", level 0, with no permissions. */
    public Player player(String name) {
        return players.computeIfAbsent(name, n -> new Player(this, n, new Location(world("world"), 0, 64, 0)));
    }

    /** Runs "/label args" for the sender; shows the command's usage when it returns false. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }

    /** Fires PlayerMoveEvent to the listeners, then moves the player. */
    public void move(Player player, Location to) {
        pluginManager.callEvent(new PlayerMoveEvent(player));
        player.teleport(to);
    }

    /** Prints one line of what the server, its players and its plug-in say. */
    public void print(String line) {
        out.println(line);
    }

    /** The world of that name, made when it is not there yet. */
    public World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void runTaskTimer(BukkitRunnable runnable, long delay, long period) {
        tasks.add(new Task(runnable, tick + delay, period));
    }

    /** Runs each task that is due on each of the next ticks; a cancelled task runs no more. */
    public void runTicks(long ticks) {
        for (long end = tick + ticks; tick < end; tick++) {
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.runnable.isCancelled() && task.next <= tick) {
                    task.runnable.run();
                    task.next += task.period;
                }
            }
            tasks.removeIf(task -> task.runnable.isCancelled());
        }
    }

    private static final class Task {

        final BukkitRunnable runnable;
        final long period;
        long next;

        Task(BukkitRunnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}
