// Stand-in for the Bukkit server: runs one plug-in for the console and the online players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    public final ConsoleCommandSender console = new ConsoleCommandSender();
    final Map<String, Player> players = new LinkedHashMap<>();
    final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final File folder;
    private JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
        // Each new Server replaces the one Bukkit hands out, where Bukkit's setServer refuses to
        // set a second server.
        Bukkit.server = this;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** Reads plugin.yml from the jar or class folder, creates its main class and enables it. */
    public void load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        FileConfiguration yml = new FileConfiguration(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getConstructor().newInstance();
        plugin.init(this, yml, new File(folder, "plugins/" + yml.getString("name")));
        plugin.onEnable();
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" +");
        // Looks only in the one loaded plug-in's commands, by exact name, with no aliases.
        Command command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public Player join(String name) throws ReflectiveOperationException {
        Player player = new Player(name);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void stop() {
        scheduler.pool.shutdown();
        plugin.onDisable();
    }

    /** Loads the jar args[0], then reads lines: join NAME, op NAME, as NAME /COMMAND, sees, stop, or a console command. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "join" -> server.join(words[1]);
                case "op" -> server.players.get(words[1]).op = true;
                case "as" -> server.dispatch(server.players.get(words[1]), words[2]);
                case "sees" -> server.players.values().forEach(p -> System.out.println(p.getName() + " sees all but "
                        + p.hidden.stream().map(Player::getName).toList()));
                default -> server.dispatch(server.console, line);
            }
        }
        server.stop();
    }
}
