// Stands in for the server API: plugin.yml.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile extends FileConfiguration {
	public PluginDescriptionFile(InputStream stream) throws IOException {
		super(stream);
	}

	public String getName() {
		// An absent key gives "null"; Bukkit refuses such plugin.yml.
		return String.valueOf(get("name"));
	}

	public String getVersion() {
		return String.valueOf(get("version"));
	}
}
