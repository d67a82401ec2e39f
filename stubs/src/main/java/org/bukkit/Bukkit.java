// Stand-in for the Bukkit server's static entry point: hands on to the running stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static Server server;

    public static ConsoleCommandSender getConsoleSender() {
        return server.console;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static void broadcastMessage(String message) {
        getOnlinePlayers().forEach(p -> p.sendMessage(message));
        server.console.sendMessage(message);
    }
}
