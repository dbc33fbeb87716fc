// Stand-in for a player on the server: prints what it is sent with its name; holds the permissions while op.
package standin;

import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

public class StandInPlayer implements Player {
	private final String name;
	public boolean op;
	public Player killer;

	public StandInPlayer(String name) { this.name = name; }

	public String getName() { return name; }

	public Player getKiller() { return killer; }

	public boolean hasPermission(Permission permission) { return op; }

	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
}
