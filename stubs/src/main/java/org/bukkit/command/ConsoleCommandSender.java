// Stand-in for Bukkit's console, which holds every permission.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

    public ConsoleCommandSender() {
        super("CONSOLE");
        op = true;
    }
}
