// Stand-in for a plug-in command declared in plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {

    private final String name;
    private final String permission;
    private String permissionMessage;
    private JavaPlugin executor;

    public Command(String name, String permission) {
        this.name = name;
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(JavaPlugin executor) {
        this.executor = executor;
    }

    public void setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
    }

    /** A sender lacking the command's permission gets the permission message instead. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (permission == null || sender.hasPermission(permission)) {
            // onCommand's result is dropped, where Bukkit sends the command's usage message when
            // it returns false.
            executor.onCommand(sender, this, label, args);
        } else {
            sender.sendMessage(permissionMessage);
        }
    }
}
