// Stands in for the server API: a plug-in, given its folder, config, description and logger by the server stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private final Logger logger = new Logger(getDescription().getName(), null) {
		@Override
		public void log(LogRecord record) {
			// Prints every record whatever its level, unlike Bukkit's plugin logger.
			System.out.println("[" + getName() + "] " + record.getMessage());
		}
	};
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginDescriptionFile getDescription() {
		return getServer().description;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return new File(getServer().folder, "plugins/" + getDescription().getName());
	}

	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists())
			try (InputStream resource = getClass().getResourceAsStream("/config.yml")) {
				Files.createDirectories(getDataFolder().toPath());
				Files.copy(resource, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
	}

	public FileConfiguration getConfig() {
		if (config == null)
			try {
				// A missing file throws here, whereas Bukkit gives a config holding only the
				// bundled defaults.
				config = new FileConfiguration(new FileInputStream(new File(getDataFolder(), "config.yml")));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		return config;
	}
}
