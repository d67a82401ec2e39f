package bg.me.mrivanplays;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Reports update status to every joining player; no permission or update-check setting is
 * consulted here.
 */
public class Events implements Listener {

    private FakeJoinLeave plugin;

    public Events(FakeJoinLeave plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        UpdateChecker updater = new UpdateChecker(plugin, 58957);
        p.sendMessage(plugin.color("&fChecking for updates (FakeJoinLeave)..."));
        // updateAvailable and getNewVersion each fetch the remote version, so two requests go out
        // when an update exists. They run off the main thread, so a slow reply doesn't hold the join.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            if (updater.updateAvailable()) {
                p.sendMessage(plugin.color("&eAn update is available for FakeJoinLeave"));
                p.sendMessage(plugin.color("&eYou're running version " + updater.getOldVersion()));
                p.sendMessage(plugin.color("&aNew version: " + updater.getNewVersion()));
                p.sendMessage(plugin.color("&aYou can download it from here: " + updater.getResourceURL()));
            } else {
                p.sendMessage(plugin.color("&aNo updates available for FakeJoinLeave! v" + updater.getOldVersion()));
            }
        });
    }
}
