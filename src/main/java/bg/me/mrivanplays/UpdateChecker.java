/*
 * Checks a Spigot resource for a newer release by reading the first line from the legacy update
 * endpoint and comparing it with the running plugin's version string. The constructor builds the
 * endpoint URL once. getNewVersion makes a fresh blocking request on every call, and
 * updateAvailable calls it.
 */
package bg.me.mrivanplays;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {

    private JavaPlugin plugin;
    private int resourceId;
    private URL url;
    private String newVersion;
    private String prefix = "&aFakeJoinLeave &7>> ".replaceAll("&", "§");

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
        try {
            // The spigot.api system property can replace the base address; the resource id goes in
            // as a query parameter.
            this.url = new URL(System.getProperty("spigot.api", "https://api.spigotmc.org") + "/legacy/update.php?resource=" + resourceId);
        } catch (IOException e) {
            Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.RED + "[WARNING] [ERROR] Could not connect to spigot!");
        }
    }

    public String getResourceURL() {
        return "https://www.spigotmc.org/resources/" + resourceId;
    }

    public String getNewVersion() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream()))) {
            this.newVersion = reader.readLine();
        } catch (IOException e) {
            Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.RED + "[WARNING] Could not check for updates");
        }
        // After a failed read the field keeps its previous value, which is null before any
        // successful read.
        return newVersion;
    }

    public String getOldVersion() {
        return plugin.getDescription().getVersion();
    }

    public boolean updateAvailable() {
        // Any difference counts as an update, not only a higher version. A failed first fetch
        // returns null, and equals(null) is false, so the method reports true.
        return !plugin.getDescription().getVersion().equals(getNewVersion());
    }
}
