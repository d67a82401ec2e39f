/*
 * Runs a Bukkit plugin that broadcasts made-up join and leave messages. onEnable loads
 * configuration through ConfigManager, binds four commands to this class, registers the join
 * listener and, if update-check is on, starts a repeating asynchronous update check. onCommand
 * dispatches on the command name, then on whether the sender is a player and on the argument
 * count. Players acting on themselves are also shown to or hidden from every online player, while
 * other senders only broadcast a message naming whatever string they pass. Most broadcast and
 * reply text comes from configuration keys.
 */
package bg.me.mrivanplays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class FakeJoinLeave extends JavaPlugin {

    /**
     * Turns '&'-prefixed color codes into the section-sign form chat uses, so "&aHi" becomes green
     * "Hi"; public because Events colors its join messages with it.
     */
    public String color(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    /**
     * Already translated when the instance is built, so callers append it directly without another
     * color call.
     */
    private String prefix = color("&aFakeJoinLeave &7>> ");

    /**
     * Captured when the instance is built and reused by onEnable and onDisable.
     */
    private ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();

    /**
     * Assigned in onEnable; onCommand reads through it, so commands rely on enable having run
     * first.
     */
    private ConfigManager cm;

    @Override
    public void onEnable() {
        // Created before the permission messages below, which read nopermission-message from it.
        // Those messages are read only here, so fakereload leaves them unchanged until the next
        // enable.
        cm = new ConfigManager(this);
        // All four commands share this class as executor; onCommand tells them apart by name.
        this.getCommand("fakereload").setExecutor(this);
        this.getCommand("fakejoinleave").setExecutor(this);
        this.getCommand("fakejoin").setExecutor(this);
        this.getCommand("fakeleave").setExecutor(this);
        // Bukkit shows this when a sender lacks the permission registered for the command; the
        // explicit hasPermission checks in onCommand send nothing when they fail.
        this.getCommand("fakereload").setPermissionMessage(color(cm.getString("nopermission-message")));
        this.getCommand("fakejoinleave").setPermissionMessage(color(cm.getString("nopermission-message")));
        this.getCommand("fakejoin").setPermissionMessage(color(cm.getString("nopermission-message")));
        this.getCommand("fakeleave").setPermissionMessage(color(cm.getString("nopermission-message")));
        // The listener runs an update check for each joining player whether or not update-check is
        // on.
        Bukkit.getPluginManager().registerEvents(new Events(this), this);
        consoleSender.sendMessage(prefix + ChatColor.WHITE + "Plugin enabled!");
        if (cm.getBoolean("update-check")) {
            // Runs off the main thread because the check does blocking HTTP reads. A delay of 0
            // starts it at once, and the period of 654000 ticks is 32700 seconds, about nine
            // hours, at the nominal 20 ticks per second.
            this.getServer().getScheduler().runTaskTimerAsynchronously(this, new BukkitRunnable() {
                @Override
                public void run() {
                    // A fresh checker on each run, so no fetched version carries over from the
                    // previous run.
                    UpdateChecker updater = new UpdateChecker(FakeJoinLeave.this, 58957);
                    // updateAvailable fetches once and getNewVersion below fetches again, so an
                    // available update costs two requests. The "Checking" line is printed only
                    // after the result is known.
                    if(updater.updateAvailable()) {
                        Bukkit.getConsoleSender().sendMessage(prefix + color("&fChecking for updates..."));
                        Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.YELLOW + "=========< FakeJoinLeave Updater >=========");
                        Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.YELLOW + "An update for FakeJoinLeave is available!");
                        Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.YELLOW + "You're running version: " + updater.getOldVersion());
                        Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "New version: " + updater.getNewVersion());
                        Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "You can download it from here: " + updater.getResourceURL());
                        Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.YELLOW + "=========< FakeJoinLeave Updater >=========");
                    } else {
                        Bukkit.getConsoleSender().sendMessage(prefix + color("&fChecking for updates..."));
                        Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "No updates available for FakeJoinLeave! v" + updater.getOldVersion());
                    }
                }
            }, 0, 654000);
        }   
    }
    

    @Override
    public void onDisable() {
        consoleSender.sendMessage(prefix + ChatColor.WHITE + "Plugin disabled!");
    }

    /**
     * Always returns true, so Bukkit never prints the command's usage text. A failed hasPermission
     * check or an unhandled argument count, such as /fakejoin a b from a player, gets no reply at
     * all.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(cmd.getName().equalsIgnoreCase("fakereload")) {
            if(sender.hasPermission("fakejoinleave.reload")) {
                // Later fake join and leave broadcasts read their text through cm, so they pick up
                // the reloaded values.
                cm.reloadConfig();
                sender.sendMessage(color("&2Plugin reloaded successfully!"));
            }
        }

        if(cmd.getName().equalsIgnoreCase("fakejoinleave")) {
            if(sender.hasPermission("fakejoinleave.basic")) {
                // With no arguments it shows the version from the plugin description and a command
                // summary; with any arguments it shows only the usage line.
                if(args.length == 0) {
                    sender.sendMessage(color("&7You're running version &7&l" + this.getDescription().getVersion() + " &7of &a&lFakeJoinLeave"));
                    sender.sendMessage(color("&7Developer: ExampleDev"));
                    sender.sendMessage(color("&7Commands:"));
                    sender.sendMessage(color("&6/fakejoin &7- Fake joins the player sender (player only, including unvanish)"));
                    sender.sendMessage(color("&6/fakeleave &7- Fake leaves the player sender (player only, including vanish)"));
                    sender.sendMessage(color("&6/fakejoin <player> &7- Fake joins a player (console only)"));
                    sender.sendMessage(color("&6/fakeleave <player> &7- Fake leaves a player (console only)"));
                    sender.sendMessage(color("&6/fakereload &7- Reloads the configuration"));
                    sender.sendMessage(color("&aThanks for using &a&lFakeJoinLeave!"));
                    sender.sendMessage(color("&aIf you find bugs, write me on spigot or discord: ExampleDev#0000"));
                }
                if(args.length >= 1) {
                    sender.sendMessage(color("&cUsage: /fakejoinleave"));
                }
            }
        }

        if(cmd.getName().equalsIgnoreCase("fakejoin")) {
            // Players act only on themselves: with no arguments the broadcast names the sender,
            // and with one argument they are told the targeted form is console only.
            if(sender instanceof Player) {
                if(sender.hasPermission("fakejoinleave.fakejoin")) {
                    if(args.length == 0) {
                        Bukkit.broadcastMessage(color(cm.getString("fake-join-message").replaceAll("%player%", sender.getName())));
                        for(Player online : Bukkit.getOnlinePlayers()) {
                            // Reverses the hidePlayer done by a player's own /fakeleave, making
                            // the sender visible to every online player again.
                            online.showPlayer((Player) sender);
                        }
                        sender.sendMessage(color(cm.getString("success-fakejoin")));
                    } else if (args.length == 1) {
                        sender.sendMessage(color(cm.getString("consoleonly")));
                    }
                }
            } else {
                // Non-player senders only broadcast text. The target is any string and is never
                // looked up, so visibility does not change here.
                if(sender.hasPermission("fakejoinleave.fakejoin.other")) {
                    if(args.length == 0) {
                        // The bare command has no self to act on for a non-player sender, so it
                        // only gets the noconsole reply.
                        sender.sendMessage(color(cm.getString("noconsole")));
                    }
                    if(args.length == 1) {
                        String target = args[0];
                        Bukkit.broadcastMessage(color(cm.getString("fake-join-message").replace("%player%", target)));
                        sender.sendMessage(color(cm.getString("success-fakejoin")));
                    }
                }
            }
        }


        if(cmd.getName().equalsIgnoreCase("fakeleave")) {
            if(sender instanceof Player) {
                if(sender.hasPermission("fakejoinleave.fakeleave")) {
                    if(args.length == 0) {
                        Bukkit.broadcastMessage(color(cm.getString("fake-leave-message").replaceAll("%player%", sender.getName())));
                        for(Player online : Bukkit.getOnlinePlayers()) {
                            // Hides the sender only from players online at this moment; anyone who
                            // joins later is not covered by this loop.
                            online.hidePlayer((Player) sender);
                        }
                        sender.sendMessage(color(cm.getString("success-fakeleave")));
                    } else if (args.length == 1) {
                        sender.sendMessage(color(cm.getString("consoleonly")));
                    }
                }
            } else {
                if(sender.hasPermission("fakejoinleave.fakeleave.other")) {
                    if(args.length == 0) {
                        sender.sendMessage(color(cm.getString("noconsole")));
                    }
                    if(args.length == 1) {
                        String target = args[0];
                        Bukkit.broadcastMessage(color(cm.getString("fake-leave-message").replace("%player%", target)));
                        sender.sendMessage(color(cm.getString("success-fakeleave")));
                    }
                }
            }
        }
        return true;
    }
}
