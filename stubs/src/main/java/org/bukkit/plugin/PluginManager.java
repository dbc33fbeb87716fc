// Stand-in for Bukkit's PluginManager interface: the members LootPlayer calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {
	Plugin getPlugin(String name);
	void disablePlugin(Plugin plugin);
	void registerEvents(Listener listener, Plugin plugin);
	void addPermission(Permission permission);
}
