// Stand-in for Bukkit's JavaPlugin: the members LootPlayer calls, its config.yml kept in its data folder.
// The server that loads the plugin fills in the public fields.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	public Server server;
	public PluginDescriptionFile description;
	public File dataFolder;
	public boolean enabled;
	private FileConfiguration config;

	public void onEnable() {}

	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	public Server getServer() { return server; }

	public PluginDescriptionFile getDescription() { return description; }

	private File configFile() { return new File(dataFolder, "config.yml"); }

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		try {
			config = new FileConfiguration(configFile());
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	/** Copies the jar's config.yml into the data folder when there is none yet. */
	public void saveDefaultConfig() {
		if (configFile().exists()) return;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, configFile().toPath());
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}
}
