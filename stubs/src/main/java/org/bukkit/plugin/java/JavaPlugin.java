// Stand-in for Bukkit's plug-in base class: its description, data folder, config and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private Server server;
    private FileConfiguration description;
    private File config;
    private FileConfiguration values;
    private final Map<String, Command> commands = new HashMap<>();

    /** The server hands the plug-in its description, from plugin.yml, and its data folder. */
    public void init(Server server, FileConfiguration description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.config = new File(dataFolder, "config.yml");
        description.<Map<String, Map<String, String>>>get("commands")
                .forEach((name, yml) -> commands.put(name, new Command(name, yml.get("permission"))));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return false;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getDescription() {
        return description;
    }

    public Server getServer() {
        return server;
    }

    /** Copies config.yml out of the jar into the data folder unless one is there. */
    public void saveDefaultConfig() {
        config.getParentFile().mkdirs();
        try {
            if (!config.exists()) {
                Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), config.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (values == null) {
            reloadConfig();
        }
        return values;
    }

    public void reloadConfig() {
        // A missing or unreadable config.yml throws here, where Bukkit logs or skips the failure
        // and keeps an empty configuration with the jar's config.yml as defaults.
        try (FileInputStream in = new FileInputStream(config)) {
            values = new FileConfiguration(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
