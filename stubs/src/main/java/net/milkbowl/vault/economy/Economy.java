// Stand-in for Vault's Economy interface: the members LootPlayer calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	String format(double amount);
	double getBalance(OfflinePlayer player);
	EconomyResponse depositPlayer(OfflinePlayer player, double amount);
	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
