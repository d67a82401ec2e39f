// Stand-in for Bukkit's schedulable task.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}
