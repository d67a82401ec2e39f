// Stand-in for Bukkit's scheduler: 20 ticks a second, asynchronous tasks on a thread of their own.
package org.bukkit.scheduler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    public final ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        pool.execute(task);
    }

    public void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
        pool.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
    }
}
