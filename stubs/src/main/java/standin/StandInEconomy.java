// Stand-in for an economy plugin that Vault hands out: balances kept in memory per player name, starting at 0.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.OfflinePlayer;

public class StandInEconomy implements Economy {
	public final Map<String, Double> balances = new HashMap<>();

	public String format(double amount) { return String.format(Locale.ROOT, "$%.2f", amount); }

	public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getName(), 0.0); }

	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		balances.put(player.getName(), getBalance(player) + amount);
		return new EconomyResponse();
	}

	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) { return depositPlayer(player, -amount); }
}
