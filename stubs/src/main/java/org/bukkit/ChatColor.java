// Stand-in for Bukkit's ChatColor: the colour LootPlayer uses, printed as its colour code.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA;

	public String toString() { return "\u00A73"; }
}
