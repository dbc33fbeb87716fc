package me.ralvenia.LootPlayer;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener{

	//Constructor
	public DeathListener(LootPlayer plugin)
	{
		// Registering here means constructing the listener is enough, so the caller keeps no
		// reference to it.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	
	//EventHandler
	@EventHandler
	public void onKill(PlayerDeathEvent event)
	{
		//checks to make sure that a Player rather than another entity killed Player and then checks to see that there isn't some sort of suicide
		if ((event.getEntity().getKiller() instanceof Player) && (event.getEntity() != event.getEntity().getKiller()))
		{
		// getKiller is null for deaths not caused by a player, and null fails the instanceof check
		// above. Here the killer is a Player other than the victim.
		Player killer = event.getEntity().getKiller();

		Player victim = event.getEntity();
		
		
		//Pull min and max values from config file
		int min = LootPlayer.plugin.getConfig().getInt("Minimum");
		int max = LootPlayer.plugin.getConfig().getInt("Maximum");
		
				
		//Chooses a random integer between the min and max (just the min when both are equal)
		Random r = new Random();
		// nextInt's bound is exclusive, so min 10 and max 20 take nextInt(11) + 10 for 10 to 20.
		double loot = (max > min) ? r.nextInt(max - min + 1) + min : min;
		
		double victimBalance  = LootPlayer.econ.getBalance(victim);
		

		//if victim has less than the amount to be looted, then just loot their entire balance (none if in debt)
		if (victimBalance < loot)
			loot = Math.max(victimBalance, 0);
		
		//deposit and withdraw
		LootPlayer.econ.depositPlayer(killer, loot);
		killer.sendMessage(ChatColor.DARK_AQUA + "You received " + LootPlayer.econ.format((loot)) + 
				" for killing " + victim.getName() + "!");
		
		// The loot was capped at the balance read above, so a balance of 3 against a loot of 10
		// moves 3.
		LootPlayer.econ.withdrawPlayer(victim, loot);
		victim.sendMessage(ChatColor.DARK_AQUA + "You lost " + LootPlayer.econ.format((loot)) + 
				" because " + killer.getName() + " killed you!");

		}
	
	}
		
	
}
