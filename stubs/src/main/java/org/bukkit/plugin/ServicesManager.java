// Stand-in for Bukkit's ServicesManager interface: the member LootPlayer calls.
package org.bukkit.plugin;

public interface ServicesManager {
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
