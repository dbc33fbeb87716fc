// Stand-in for Bukkit's OfflinePlayer: the members LootPlayer and Vault call.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
