// Stand-in for Bukkit's Permission: a permission made from its name.
package org.bukkit.permissions;

public class Permission {
	private final String name;

	public Permission(String name) { this.name = name; }
}
