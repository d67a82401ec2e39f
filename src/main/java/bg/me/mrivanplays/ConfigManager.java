package bg.me.mrivanplays;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's config.yml: the default is saved on creation, and reloadConfig reads the file again.
 */
public class ConfigManager {

    private JavaPlugin plugin;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
    }

    public String getString(String key) {
        return plugin.getConfig().getString(key);
    }

    public boolean getBoolean(String key) {
        return plugin.getConfig().getBoolean(key);
    }

    public void reloadConfig() {
        plugin.reloadConfig();
    }
}
