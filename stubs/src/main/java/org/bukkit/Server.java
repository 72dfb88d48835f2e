// Stands in for the game server: loads the plug-in named in plugin.yml, keeps players online, ticks and reads console commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface; this class builds one server that loads a single plug-in.
 */
public class Server {
	public final File folder;
	public final PluginDescriptionFile description;
	final CommandSender console = new CommandSender("");
	final List<Player> players = new ArrayList<>();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final JavaPlugin plugin;
	final Thread primary = Thread.currentThread();
	boolean running = true;

	public Server(File folder, String... playerNames) throws Exception {
		Bukkit.server = this;
		this.folder = folder;
		for (String name : playerNames)
			players.add(new Player(name));
		description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), args);
		Queue<String> lines = new ConcurrentLinkedQueue<>();
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
		reader.setDaemon(true);
		reader.start();
		while (server.running) {
			for (String line; (line = lines.poll()) != null;)
				if (!server.dispatchCommand(server.console, line))
					System.out.println("Unknown command: " + line);
			server.scheduler.tick();
			Thread.sleep(50);
		}
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (Thread.currentThread() != primary)
			throw new IllegalStateException("Command dispatched off the main thread");
		String[] words = commandLine.trim().split(" +");
		if (words[0].equals("restart")) {
			running = false;
			plugin.onDisable();
		} else if (((Map<?, ?>) description.get("commands")).containsKey(words[0]))
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		else
			return false;
		return true;
	}

	public PluginManager getPluginManager() {
		// registerEvents ignores its arguments, whereas Bukkit registers the listener's handlers.
		return (listener, plugin) -> {};
	}
}
