/*
 * Gives players a money reward, taken from the victim, when they kill another player, using the
 * economy service that Vault provides. onEnable finds that economy, registers DeathListener and
 * three permissions, and checks the config's Minimum and Maximum, disabling the plugin if a check
 * fails. DeathListener reads the static plugin and econ fields and reads the config on each kill,
 * so changes from the commands apply to the next kill. The command handler lets players read the
 * bounds, set them (checked against each other) or reload the file, where reload runs the same
 * checks as onEnable.
 */
package me.ralvenia.LootPlayer;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class LootPlayer extends JavaPlugin {

	/**
	 * The three permissions are added to the plugin manager in onEnable and checked by onCommand
	 * before it reads, sets or reloads the config.
	 */
	public Permission setValuePermission = new Permission("lootplayer.set");
	public Permission checkValuePermission = new Permission("lootplayer.check");
	public Permission reloadPermission = new Permission("lootplayer.reload");
	/**
	 * Set to this at the start of onEnable and cleared in onDisable; DeathListener reads the
	 * config through it.
	 */
	public static LootPlayer plugin;
	/**
	 * Stays null unless setupEconomy finds a provider.
	 */
	public static Economy econ = null;
	private static final Logger log = Logger.getLogger("Minecraft");

	/*
	 * ENABLE PLUGIN
	 */
	public void onEnable() {
		
		// Assigned first so the static reference is set before the listener is created.
		plugin = this;
		
		// set default config
		saveDefaultConfig();
		
		//setup economy
		if (!setupEconomy() ) {
			log.severe(String.format("LootPlayer disabled. Install Vault first!", getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}  

		// register listener
		new DeathListener(this);
		
		//register permissions
		PluginManager pm = getServer().getPluginManager();
		pm.addPermission(setValuePermission);
		pm.addPermission(checkValuePermission);
		pm.addPermission(reloadPermission);
		
		//check to make sure config is valid
		try
		{
			// If getString returns null, parseInt throws NumberFormatException too, so a missing
			// value is caught here as well.
			Integer.parseInt(getConfig().getString("Maximum"));
		}
		catch(NumberFormatException e)
		{log.severe(String.format("There is an invalid value in the field Maximum of the config file! Use whole numbers only! Disabling plugin..."));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
		try
		{
			Integer.parseInt(getConfig().getString("Minimum"));
		}
		catch(NumberFormatException f)
		{log.severe(String.format("There is an invalid value in the field Minimum of the config file! Use whole numbers only! Disabling plugin..."));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
		// getInt is safe here because both parse checks above have passed.
		if (getConfig().getInt("Minimum") < 0) {
			log.severe(String.format("The minimum value in the config is less than zero! Disabling plugin..."));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
		if (getConfig().getInt("Maximum") < 0){
			log.severe(String.format("The maximum value in the config is less than zero! Disabling plugin..."));
			getServer().getPluginManager().disablePlugin(this);	
			return;
		}
		
		// No return is needed because this is the last step.
		if (getConfig().getInt("Minimum") > getConfig().getInt("Maximum")){ 
			log.severe(String.format("The minimum value in the config is greater than the maximum! Disabling plugin..."));
			getServer().getPluginManager().disablePlugin(this);	
		}
	}

	/*
	 * DISABLE PLUGIN
	 */
	public void onDisable() {
		plugin = null;
	}

	/*
	 * GET ECONOMY
	 */
	private boolean setupEconomy() 
	  {
			// Vault must be loaded, and an Economy provider must be registered with the services
			// manager.
			if (getServer().getPluginManager().getPlugin("Vault") == null) {
	            return false;
	        }
	        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
	        if (rsp == null) {
	            return false;
	        }
	        econ = rsp.getProvider();
	        return econ != null;
	    }
	
	/*
	 * COMMANDS
	 */
		@Override
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			
			// getName is the command's registered name, so an alias still matches "lootplayer".
			String command = cmd.getName();
			int length = args.length;
			
			if (command.equalsIgnoreCase("lootplayer")) {
				
			if (length == 0) 
			{
				// Returning false makes Bukkit show the usage text for the command.
				return false;
			}
			
			else if ((length == 1) && args[0].equalsIgnoreCase("reload"))
			
			{
				if (sender.hasPermission(reloadPermission)) {
					// Rereads the config from disk, so a failed check below disables the whole
					// plugin rather than keeping the old values.
					reloadConfig();
					
					//check to make sure config is valid
					try
					{
						Integer.parseInt(getConfig().getString("Maximum"));
					}
					catch(NumberFormatException e)
					{log.severe(String.format("There is an invalid value in the field Maximum of the config file! Use whole numbers only! Disabling plugin..."));
					sender.sendMessage(ChatColor.DARK_AQUA + "Reload failed! See console.");
						getServer().getPluginManager().disablePlugin(this);
						return true;
					}
					
					try
					{
						Integer.parseInt(getConfig().getString("Minimum"));
					}
					catch(NumberFormatException f)
					{log.severe(String.format("There is an invalid value in the field Minimum of the config file! Use whole numbers only! Disabling plugin..."));
					sender.sendMessage(ChatColor.DARK_AQUA + "Reload failed! See console.");
						getServer().getPluginManager().disablePlugin(this);
						return true;
					}
					
					if (getConfig().getInt("Minimum") < 0) {
						log.severe(String.format("The minimum value in the config is less than zero! Disabling plugin..."));
						sender.sendMessage(ChatColor.DARK_AQUA + "Reload failed! See console.");
						getServer().getPluginManager().disablePlugin(this);
						return true;
					}
					
					if (getConfig().getInt("Maximum") < 0){
						log.severe(String.format("The maximum value in the config is less than zero! Disabling plugin..."));
						sender.sendMessage(ChatColor.DARK_AQUA + "Reload failed! See console.");
						getServer().getPluginManager().disablePlugin(this);	
						return true;
					}
					
					if (getConfig().getInt("Minimum") > getConfig().getInt("Maximum")){ 
						log.severe(String.format("The minimum value in the config is greater than the maximum! Disabling plugin..."));
						sender.sendMessage(ChatColor.DARK_AQUA + "Reload failed! See console.");
						getServer().getPluginManager().disablePlugin(this);	
						return true;
					}
				
				sender.sendMessage(ChatColor.DARK_AQUA
						+ "LootPlayer Reloaded!");
				return true;
				}
			
				else 
				{
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "You don't have permission!");
					return true;
				}
			}
			
			else if ((length == 1) && args[0].equalsIgnoreCase("min")) {	
				if (sender.hasPermission(checkValuePermission)) {
			sender.sendMessage(ChatColor.DARK_AQUA
					+ "The minimum loot value is " + econ.format(getConfig().getInt("Minimum")));
			return true;
				}
				else 
				{
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "You don't have permission!");
					return true;
				}
			}
			
			else if ((length == 1) && args[0].equalsIgnoreCase("max")) {	
				if (sender.hasPermission(checkValuePermission)) {
			sender.sendMessage(ChatColor.DARK_AQUA
					+ "The maximum loot value is " + econ.format(getConfig().getInt("Maximum")));
			return true;
				}
			else 
			{
				sender.sendMessage(ChatColor.DARK_AQUA
						+ "You don't have permission!");
				return true;
			}
				}
			
			else if ((length == 1) || ((length == 3) || (length > 3))) {
			sender.sendMessage(ChatColor.DARK_AQUA
					+ "Correct syntax is /lootplayer <min/max> <value>");
			return true;
					}
			
			//Check to make sure args[1] is a number
			try{
				// This parse only checks the input. On failure the handler returns, so the parse
				// below cannot throw.
				Float.parseFloat(args[1]);
			}
			catch(NumberFormatException e) {
				sender.sendMessage(ChatColor.DARK_AQUA
						+ "The value must be numeric!");
				return true;
			}
			
			float valFloat = Float.parseFloat(args[1]);
			
			// Rejects fractions and values outside int range. For 2.5, round gives 3, so they
			// differ; for 3e9, round clamps to 2147483647, which also differs.
			if (valFloat != Math.round(valFloat)) {
				sender.sendMessage(ChatColor.DARK_AQUA
						+ "Value must be a whole number!");
				return true;
			}
			
			else if (valFloat < 0) {
				sender.sendMessage(ChatColor.DARK_AQUA
						+ "Value must be a positive number!");
				return true;
			}
			
			else if (valFloat == Math.round(valFloat)) {
				// The cast is exact because the value passed the whole-number and sign checks
				// above.
				int value = (int) valFloat;
			
			if (args[0].equalsIgnoreCase("max")) {
				
				// The range check runs before the permission check, so a sender without permission
				// still sees this message for a value below the minimum.
				if (value < getConfig().getInt("Minimum")) {
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "The maximum value must not be less than the minimum!");
					return true;
				}
				
				if (sender.hasPermission(setValuePermission)) {
				// set changes the copy in memory and saveConfig writes it to disk. DeathListener
				// uses the new value on the next kill.
				getConfig().set("Maximum", value);
				this.saveConfig();
				sender.sendMessage(ChatColor.DARK_AQUA
						+ "You set the maximum kill reward to "
						+ econ.format((value)) + "!");
				return true;
				}
				else 
				{
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "You don't have permission!");
					return true;
				}
			}
			
			else if (args[0].equalsIgnoreCase("min")) {

				// For example, with Maximum 20, "min 25" is rejected here and the config is left
				// unchanged.
				if (value > getConfig().getInt("Maximum")) {
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "The minimum value must not be more than the maximum!");
					return true;
				}
				
				if (sender.hasPermission(setValuePermission)) {
				// Mirrors the max branch: store the value, save the file, then confirm it to the
				// sender in currency format.
				getConfig().set("Minimum", value);
				this.saveConfig();
				sender.sendMessage(ChatColor.DARK_AQUA
						+ "You set the minimum kill reward to "
						+ econ.format((value)) + "!");
				return true;
				}
				else 
				{
					sender.sendMessage(ChatColor.DARK_AQUA
							+ "You don't have permission!");
					return true;
				}
			}
			else {
				sender.sendMessage(ChatColor.DARK_AQUA
						+ "Correct syntax is /lootplayer <min/max> <value>");
				return true;
			}
			}
			
			else {
				sender.sendMessage(ChatColor.DARK_AQUA
						+ "Invalid Value!");
				return true;
			}
			
		
			
		}
			
			else 
				return false;
}
}
