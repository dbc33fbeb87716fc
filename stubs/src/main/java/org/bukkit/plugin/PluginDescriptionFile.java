// Stand-in for Bukkit's PluginDescriptionFile: the values of a plugin's plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
	public final Map<String, Object> yaml;

	public PluginDescriptionFile(Map<String, Object> yaml) { this.yaml = yaml; }

	public String getName() { return (String) yaml.get("name"); }
}
