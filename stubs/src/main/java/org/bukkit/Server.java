// Stand-in for the Bukkit server that hosts this plug-in, which no registry here serves: its
// worlds, commands, listeners and a scheduler that the server advances tick by tick, 20 ticks a
// second.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {

    private final PrintStream out;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private long tick;

    public Server(PrintStream out) {
        this.out = out;
        world("world");
        Bukkit.setServer(this);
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
