// Stand-in for Bukkit's Server interface: the members LootPlayer calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
	PluginManager getPluginManager();
	ServicesManager getServicesManager();
}
