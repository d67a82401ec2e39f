// Stand-in for an online player, who sees every online player not hidden from them.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    public final Set<Player> hidden = new HashSet<>();

    public Player(String name) {
        super(name);
    }

    public void hidePlayer(Player player) {
        hidden.add(player);
    }

    public void showPlayer(Player player) {
        hidden.remove(player);
    }
}
