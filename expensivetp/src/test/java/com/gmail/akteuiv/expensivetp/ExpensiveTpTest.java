/*
 * Checks the plug-in from outside: a test may seed files in the plug-in folder, then calls start,
 * feeds console lines through run, and asserts on the captured output, on the YAML files the
 * plug-in saved, and on each player's world, coordinates and level. A "wait n" line advances n
 * times 20 scheduler ticks, so a countdown of a few seconds ends within "wait 4". start must come
 * before run, because run uses the server that start builds, and a file the plug-in should read on
 * enable must be written before start.
 */
package com.gmail.akteuiv.expensivetp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test loads the plug-in on a new stand-in server and drives it with console lines. */
class ExpensiveTpTest {

    /**
     * JUnit gives each test a new empty folder, so files saved in one test never reach another;
     * the server's plugins folder lives under it.
     */
    @TempDir
    Path dir;
    /**
     * Collects everything the server prints; run clears it first, so each call returns only what
     * its own lines caused.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Null until start runs, so every test calls start before run or assertAt.
     */
    Server server;

    /** Loads the plug-in; each "key: value" replaces that key's line of the default config.yml. */
    void start(String... settings) throws IOException {
        // With no settings, no config.yml is written here and the plug-in writes its default,
        // which the first test checks.
        if (settings.length > 0) {
            String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
            for (String setting : settings) {
                // The key is the text before the first colon, and the multiline pattern swaps only
                // the first line that starts with that key and a colon; "intLevel: 2" replaces the
                // whole "intLevel:" line. A key absent from the default file leaves the config
                // unchanged.
                config = config.replaceFirst("(?m)^" + setting.substring(0, setting.indexOf(':')) + ":.*$", setting);
            }
            write("config.yml", config);
        }
        // Autoflush keeps out current after each printed line, so run can read it right away.
        server = new Server(dir.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        // The test class loader finds plugin.yml and the plug-in's main class on the test
        // classpath.
        server.load(getClass().getClassLoader());
    }

    Path folder() {
        // Must match the data folder that Server.load builds from the plugin name in plugin.yml.
        return dir.resolve("plugins/ExpensiveTP");
    }

    void write(String file, String text) throws IOException {
        // Creates the folder so a file can be seeded before the plug-in has made it.
        Files.createDirectories(folder());
        Files.writeString(folder().resolve(file), text);
    }

    FileConfiguration read(String file) {
        // Reads the file afresh from disk, so asserts see what the plug-in saved, not its
        // in-memory config.
        return YamlConfiguration.loadConfiguration(folder().resolve(file).toFile());
    }

    /** Runs console lines and returns what was printed meanwhile. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Compares all five values in one list, so a failure shows them together; int arguments widen
     * to double through the parameter types, so 10 matches 10.0.
     */
    void assertAt(String player, String world, double x, double y, double z, int level) {
        Location location = server.player(player).getLocation();
        assertEquals(List.of(world, x, y, z, level), List.of(location.getWorld().getName(), location.getX(),
                location.getY(), location.getZ(), server.player(player).getLevel()));
    }

    /**
     * Limit -1 keeps trailing empty strings, so a piece at the very end still counts: "a,b," split
     * on "," gives three parts, hence 2.
     */
    static int count(String text, String piece) {
        return text.split(java.util.regex.Pattern.quote(piece), -1).length - 1;
    }

    @Test
    void enableWritesTheConfigAndTheFourCommandsAnswer() throws IOException {
        start();
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("[ExpensiveTP] onEnable has been invoked!"));
        assertTrue(Files.exists(folder().resolve("config.yml")));
        // Every line comes from the console, so each command should refuse with the player-only
        // message; a count of 4 shows all four are registered and answer.
        String said = run("/hometp", "/tpx 1 2 3", "/tplist 0", "/explocation add a 1 1");
        assertEquals(4, count(said, "CONSOLE: " + ChatColor.RED + "You must be a player!"));
    }

    @Test
    void hometpSetSavesTheHomeWithItsWorldAndHometpGoesThere() throws IOException {
        // Division is on with intLevel 2, so a teleport halves the level and then takes 2.
        start("dividebyNumber: true", "intLevel: 2");
        run("Steve grant expensivetp.home", "Steve level 7", "Steve move 10 70 -5 nether", "Alex grant expensivetp.home");
        assertTrue(run("Steve /hometp set").contains("New home was set!"));
        String uuid = server.player("Steve").getUniqueId().toString();
        // The saved home carries the world Steve stood in, not only coordinates.
        assertEquals("nether", read("homes.yml").getString(uuid + ".world"));
        assertEquals(-5.0, read("homes.yml").getDouble(uuid + ".zCoord"));

        // Steve leaves from world and still arrives in the nether, the world saved with the home.
        run("Steve move 100 64 100 world", "Steve /hometp", "wait 4");
        assertAt("Steve", "nether", 10, 70, -5, 1); // 7 / 2 = 3, less 2
        assertTrue(run("Alex /hometp").contains("Please set a home by using /hometp set"));
    }

    @Test
    void hometpGoesToTheBedWhenCustomHomesAreOff() throws IOException {
        start("customHomes: false");
        run("Steve grant expensivetp.bed", "Steve grant expensivetp.home", "Steve grant expensivetp.cooldown", "Steve level 3");
        // With customHomes off, plain /hometp and /hometp bed both need a bed, hence two errors
        // while none is set.
        String said = run("Steve /hometp set", "Steve /hometp", "Steve /hometp bed");
        assertTrue(said.contains("custom homes not enabled!"));
        assertEquals(2, count(said, "Error! No bed was found!"));

        run("Steve bed 5 65 5", "Steve /hometp", "wait 4");
        // Under this config each bed teleport lowers the level by one: 3 becomes 2, and the next
        // gives 1.
        assertAt("Steve", "world", 5, 65, 5, 2);
        run("Steve move 0 64 0", "Steve /hometp bed", "wait 4");
        assertAt("Steve", "world", 5, 65, 5, 1);
    }

    @Test
    void tpxGoesToCoordinatesWithinTheMaximumDistance() throws IOException {
        // The asserts below rely on this list giving a minimum level of 2 and a maximum distance
        // of 1000 blocks.
        start("teleportXP: [true, true, false, true, false, 2, 1, 2, 3, 1000, 5]");
        run("Steve grant expensivetp.tpx.coordinates", "Steve grant expensivetp.cooldown", "Steve level 1");
        assertTrue(run("Steve /tpx 10 64 10").contains("You need to have at least: Level 2 to use /tpx"));
        // Non-numeric coordinates make the command return false, so the server prints the usage
        // line with the sender's name in front.
        assertTrue(run("Steve /tpx a b c").contains("Steve: /tpx <x> <y> <z> or /tpx <location>"));

        run("Steve level 5");
        // 5000 blocks away exceeds 1000, so Steve stays at 0 64 0 and keeps level 5.
        assertTrue(run("Steve /tpx 5000 64 0", "wait 4").contains("You can't teleport that far! Max distance is : 1000 Blocks!"));
        assertAt("Steve", "world", 0, 64, 0, 5);
        run("Steve /tpx 10 64 10", "wait 4");
        // A successful teleport costs one level here: 5 becomes 4.
        assertAt("Steve", "world", 10, 64, 10, 4);
    }

    @Test
    void explocationAddsAndRemovesLocations() throws IOException {
        start();
        run("Steve grant expensivetp.add", "Steve grant expensivetp.remove", "Steve move 10 70 10");
        // The arguments are name, minimum level and level cost; the coordinates are where Steve
        // stands.
        assertTrue(run("Steve /explocation add spawn 2 3").contains("added location: spawn to the TP list!"));
        assertEquals(10.0, read("locations.yml").getDouble("spawn.xCoord"));
        assertEquals(3, read("locations.yml").getInt("spawn.intLevel"));
        assertEquals(List.of("Name: spawn minLevel: 2 LEVEL_COST: 3"), read("locationnames.yml").getStringList("parent"));

        String said = run("Steve move 50 64 50", "Steve /explocation add spawn 2 3", "Steve /explocation add town x 3",
                "Steve /explocation remove town");
        assertTrue(said.contains("This location already exists!"));
        // The refused duplicate keeps x at 10, although Steve now stands at 50.
        assertEquals(10.0, read("locations.yml").getDouble("spawn.xCoord"));
        assertTrue(said.contains("Error! Please use integer values!"));
        assertTrue(said.contains("Couldn't find location"));

        // A name inside another line is no duplicate, and removing it leaves that line.
        assertTrue(run("Steve /explocation add spa 1 1", "Steve /explocation remove spa").contains("Removed location spa"));
        assertEquals(List.of("Name: spawn minLevel: 2 LEVEL_COST: 3"), read("locationnames.yml").getStringList("parent"));

        assertTrue(run("Steve /explocation remove spawn").contains("Removed location spawn"));
        assertFalse(read("locations.yml").contains("spawn"));
        assertEquals(List.of(), read("locationnames.yml").getStringList("parent"));
    }

    @Test
    void tpxGoesToAStoredLocationWithItsLevelCost() throws IOException {
        // Seeded before start so the plug-in finds it; the entry gives its own world, facing,
        // minimum level and cost.
        write("locations.yml", "spawn: {xCoord: 10.5, yCoord: 70.0, zCoord: -3.0, yaw: 90.0, pitch: 45.0,"
                + " minLevel: 2, intLevel: 3, world: nether}\n");
        start();
        // Moving to the nether first makes that world exist on the server, which the stored
        // location names.
        run("Steve grant expensivetp.tpx.location", "Steve grant expensivetp.cooldown", "Steve move 0 64 0 nether",
                "Steve move 0 64 0 world", "Steve level 1");
        String said = run("Steve /tpx spawn", "Steve /tpx nowhere");
        assertTrue(said.contains("You need to have at least Level : 2 to teleport to that location!"));
        assertTrue(said.contains("Couldn't find your location!"));

        run("Steve level 5", "Steve /tpx spawn", "wait 4");
        // Level 5 less the location's cost of 3 gives 2.
        assertAt("Steve", "nether", 10.5, 70, -3, 2);
        Location location = server.player("Steve").getLocation();
        assertEquals(List.of(90f, 45f), List.of(location.getYaw(), location.getPitch()));
    }

    @Test
    void tplistShowsFiveLocationsAPage() throws IOException {
        // Eleven names, so page 1 can be checked against a full second page.
        write("locationnames.yml", "parent: [a, b, c, d, e, f, g, h, i, j, k]\n");
        start();
        run("Steve grant expensivetp.tplist");
        List<String> page = run("Steve /tplist 1").lines().toList();
        assertEquals("Steve: " + ChatColor.BLUE + "Page:  1", page.get(0));
        assertEquals("Steve: " + ChatColor.LIGHT_PURPLE + "6. Location: " + ChatColor.GOLD + "f", page.get(1));
        // Page 1 starts at the sixth name, so pages count from 0 and hold five entries; the
        // heading plus five lines makes six, the last being "j".
        assertEquals(List.of(6, "j"), List.of(page.size(), page.get(5).substring(page.get(5).length() - 1)));
        assertTrue(run("Steve /tplist -1").contains("Only positive numbers are allowed!"));
    }

    @Test
    void aSecondTeleportInsideTheCooldownIsRefused() throws IOException {
        start();
        // Only Alex gets expensivetp.cooldown, and the last assert shows it lets him teleport
        // twice in a row.
        run("Steve grant expensivetp.bed", "Steve bed 5 65 5", "Alex grant expensivetp.bed", "Alex bed 5 65 5",
                "Alex grant expensivetp.cooldown");
        run("Steve /hometp bed", "wait 4", "Steve move 0 64 0");
        assertTrue(run("Steve /hometp bed", "wait 4").contains("Your teleport is on cooldown! Please wait"));
        assertAt("Steve", "world", 0, 64, 0, 0);
        // Two more seconds end Steve's cooldown, so this teleport goes through.
        run("wait 2", "Steve /hometp bed", "wait 4");
        assertAt("Steve", "world", 5, 65, 5, 0);

        assertFalse(run("Alex /hometp bed", "Alex /hometp bed").contains("on cooldown"));
    }

    @Test
    void movingDuringTheCountdownCancelsTheTeleport() throws IOException {
        // playerMoveEvent on makes a move during the countdown cancel the teleport.
        start("playerMoveEvent: true", "teleportXP: [true, true, false, true, true, 0, 1, 2, 3, 1000, 5]");
        run("Steve grant expensivetp.home", "Steve grant expensivetp.tpx.coordinates", "Steve grant expensivetp.cooldown",
                "Steve level 5", "Steve /hometp set");
        // The move one second in fires PlayerMoveEvent through Server.move; the level staying 5
        // shows a cancelled teleport costs nothing.
        String said = run("Steve move 20 64 20", "Steve /hometp", "wait 1", "Steve move 21 64 20", "wait 4");
        assertTrue(said.contains("Your teleport was cancelled!"));
        assertAt("Steve", "world", 21, 64, 20, 5);
        said = run("Steve /tpx 100 64 100", "wait 1", "Steve move 22 64 20", "wait 4");
        assertTrue(said.contains("Your teleport was cancelled!"));
        assertAt("Steve", "world", 22, 64, 20, 5);
    }

    @Test
    void playersWithoutTheCommandsPermissionAreRefused() throws IOException {
        start();
        run("Steve grant expensivetp.cooldown", "Steve level 50", "Steve bed 5 65 5");
        // Eight commands without their permissions must each be refused, and "wait 10" shows no
        // countdown starts to move Steve or take levels.
        String said = run("Steve /hometp set", "Steve /hometp", "Steve /hometp bed", "Steve /tpx 1 64 1", "Steve /tpx spawn",
                "Steve /tplist 0", "Steve /explocation add spawn 1 1", "Steve /explocation remove spawn", "wait 10");
        assertEquals(8, count(said, "Steve: You don't have the permission to do that!"));
        assertAt("Steve", "world", 0, 64, 0, 50);
    }
}
