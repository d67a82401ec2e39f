/*
 * Runs the compiled plug-in inside the stubbed Bukkit server, against a local update API, and
 * checks what each command and each join sends. Before every test a fresh server loads the plug-in
 * into a temporary folder, and Alice (an op) and Bob join; after it the server and the HTTP API
 * stop. Commands go through run, which clears and returns the sender's own message list. Joins go
 * through join, which waits on the scheduler's single thread so that asynchronous update messages
 * are in place before assertions read them.
 */
package bg.me.mrivanplays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spigotmc.UpdateApi;

class FakeJoinLeaveTest {

    /**
     * The compiled class folder serves as the plug-in jar: Server.load puts it on a URLClassLoader
     * and reads plugin.yml and the default config.yml from it.
     */
    static final File PLUGIN = new File("target/classes");

    @TempDir
    File folder;
    /**
     * Versions the update API answers, by resource ID; a concurrent map because the HTTP server's
     * threads read it while tests change it mid-run.
     */
    Map<String, String> published = new ConcurrentHashMap<>(Map.of("58957", "2.0"));
    HttpServer api;
    Server server;
    Player alice;
    Player bob;
    /** Apart from the server's console, which the update check at enable writes to. */
    CommandSender console = new ConsoleCommandSender();

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress.
        api = UpdateApi.start(0, published);
        System.setProperty("spigot.api", "http://localhost:" + api.getAddress().getPort());
        server = new Server(folder);
        server.load(PLUGIN);
        alice = join("Alice");
        // Being op gives Alice every permission, since the stub's hasPermission returns op; Bob
        // stays without any.
        alice.op = true;
        bob = join("Bob");
    }

    @AfterEach
    void stop() {
        server.stop();
        api.stop(0);
    }

    /** Joins a player and waits for the update checks that run off the main thread. */
    Player join(String name) throws Exception {
        Player player = server.join(name);
        // The pool has one thread and runs undelayed tasks in the order given, so waiting on this
        // empty task waits out the update check the join queued.
        server.getScheduler().pool.submit(() -> {}).get();
        return player;
    }

    List<String> run(CommandSender sender, String line) {
        // The same live list is returned, so it holds only this command's messages until the next
        // run for this sender clears it.
        sender.messages.clear();
        server.dispatch(sender, line);
        return sender.messages;
    }

    void editConfig(String from, String to) throws Exception {
        Path config = folder.toPath().resolve("plugins/FakeJoinLeave/config.yml");
        // A plain text replace: if from is not in the file, the file stays as it was and the test
        // goes on.
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    @Test
    void enableSavesConfigAndDisableTellsTheConsole() {
        assertTrue(new File(folder, "plugins/FakeJoinLeave/config.yml").exists());
        assertTrue(server.console.messages.contains("§aFakeJoinLeave §7>> §fPlugin enabled!"));
        server.stop();
        assertTrue(server.console.messages.contains("§aFakeJoinLeave §7>> §fPlugin disabled!"));
    }

    @Test
    void fakejoinleaveShowsVersionOrUsage() {
        assertEquals("§7You're running version §7§l1.0 §7of §a§lFakeJoinLeave", run(console, "fakejoinleave").get(0));
        assertEquals(List.of("§cUsage: /fakejoinleave"), run(console, "fakejoinleave now"));
    }

    @Test
    void playerFakeLeaves() {
        assertEquals(List.of("§eAlice left the game", "§aYou fake left."), run(alice, "/fakeleave"));
        assertTrue(bob.hidden.contains(alice) && bob.messages.contains("§eAlice left the game"));
        assertEquals(List.of("§cNaming a player is for the console only."), run(alice, "/fakeleave Bob"));
    }

    @Test
    void playerFakeJoinsAndIsSeenAgain() {
        run(alice, "/fakeleave");
        assertEquals(List.of("§eAlice joined the game", "§aYou fake joined."), run(alice, "/fakejoin"));
        assertTrue(bob.hidden.isEmpty() && bob.messages.contains("§eAlice joined the game"));
        assertEquals(List.of("§cNaming a player is for the console only."), run(alice, "/fakejoin Bob"));
        assertEquals(List.of(), run(alice, "/fakejoin Bob Carl"));
    }

    @Test
    void consoleFakeJoinsAndLeavesANamedPlayer() {
        assertEquals(List.of("§aYou fake joined."), run(console, "fakejoin Carl"));
        assertEquals(List.of("§aYou fake left."), run(console, "fakeleave Carl"));
        assertEquals(List.of("§cFrom the console, name a player."), run(console, "fakejoin"));
        assertEquals(List.of("§cFrom the console, name a player."), run(console, "fakeleave"));
        assertEquals(List.of(), run(console, "fakeleave Carl Dan"));
        assertTrue(bob.messages.containsAll(List.of("§eCarl joined the game", "§eCarl left the game")));
    }

    @Test
    void reloadReadsEditedConfig() throws Exception {
        // Changes the join message in the saved config, so Carl's join shows the new text in §b
        // only if the reload read the file again.
        editConfig("&e%player% joined the game", "&b%player% is back");
        assertEquals(List.of("§2Plugin reloaded successfully!"), run(console, "fakereload"));
        run(console, "fakejoin Carl");
        assertTrue(server.console.messages.contains("§bCarl is back"));
    }

    @Test
    void senderWithoutPermissionIsOnlyToldSo() {
        // Cleared first, so any message Bob's denied commands might send Alice would show up
        // below.
        alice.messages.clear();
        for (String command : List.of("/fakejoinleave", "/fakejoin", "/fakeleave", "/fakereload")) {
            assertEquals(List.of("§cYou do not have permission to do that!"), run(bob, command));
        }
        assertTrue(alice.messages.isEmpty() && alice.hidden.isEmpty());
    }

    @Test
    void joiningPlayerIsToldWhetherAnUpdateExists() throws Exception {
        // Keeps the single scheduler thread busy for 300 ms, so Carl's update check waits and his
        // list holds only the line sent on the join itself.
        server.getScheduler().pool.submit(() -> { Thread.sleep(300); return null; });
        assertEquals(List.of("§fChecking for updates (FakeJoinLeave)..."), server.join("Carl").messages);
        // Dan's join waits for the sleep, Carl's check and his own; the API's 2.0 against the
        // running 1.0 gives the update lines.
        assertEquals(List.of("§fChecking for updates (FakeJoinLeave)...", "§eAn update is available for FakeJoinLeave",
                "§eYou're running version 1.0", "§aNew version: 2.0",
                "§aYou can download it from here: https://www.spigotmc.org/resources/58957"), join("Dan").messages);
        published.put("58957", "1.0");
        assertEquals(List.of("§fChecking for updates (FakeJoinLeave)...", "§aNo updates available for FakeJoinLeave! v1.0"),
                join("Eve").messages);
        // An empty map makes the API answer 404, which the plug-in reports to the console as a
        // failed check.
        published.clear();
        join("Fay");
        assertTrue(server.console.messages.contains("§aFakeJoinLeave §7>> §c[WARNING] Could not check for updates"));
    }

    @Test
    void consoleIsToldOfUpdateAtEnableUnlessCheckIsOff() throws Exception {
        assertTrue(server.console.messages.contains("§aFakeJoinLeave §7>> §aNew version: 2.0"));
        server.stop();
        // The temporary folder is kept, and saveDefaultConfig copies only when config.yml is
        // absent, so the new server reads the edited file.
        editConfig("update-check: true", "update-check: false");
        server = new Server(folder);
        server.load(PLUGIN);
        // Zero means enabling with the check off put no task on the new server's pool.
        assertEquals(0, server.getScheduler().pool.getTaskCount());
    }
}
