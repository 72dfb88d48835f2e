// Stands in for the server API: a task that the scheduler runs later, on the main thread or off it.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(JavaPlugin plugin, long delay) {
		Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}

	public void runTaskLaterAsynchronously(JavaPlugin plugin, long delay) {
		Bukkit.getScheduler().runTaskLater(plugin, () -> {
			Thread thread = new Thread(this);
			thread.start();
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}, delay);
	}
}
