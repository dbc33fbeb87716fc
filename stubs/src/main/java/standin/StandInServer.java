// Stand-in for a Bukkit server, not a real one: loads the plugin jars named on its command line by their
// plugin.yml, hands them Vault's economy (unless started with -DnoVault=true) and takes console lines:
// lootplayer ... | as <player> lootplayer ... | op <player> | balance <player> [amount] | kill <victim> [killer] | stop
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Acts as the server, plugin manager and services manager at once, so both manager getters return
 * this. Every plugin it loads shares its one economy, permission list and player map. run routes
 * each console line to a plugin command, a balance change or a death event.
 */
public class StandInServer implements Server, PluginManager, ServicesManager {
	public boolean vault = !Boolean.getBoolean("noVault");
	public final StandInEconomy economy = new StandInEconomy();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();
	public final List<Permission> permissions = new ArrayList<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final File pluginsFolder;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { System.out.println(message); }

		public boolean hasPermission(Permission permission) { return true; }
	};

	public StandInServer(File pluginsFolder) { this.pluginsFolder = pluginsFolder; }

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"));
		for (String path : args) server.load(new File(path));
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop");)
			if (!line.isEmpty()) server.run(line);
		server.stop();
	}

	/** Loads a plugin jar (or classes folder) by its plugin.yml and enables it. */
	public JavaPlugin load(File path) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { path.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(loader.getResourceAsStream("plugin.yml")));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.yaml.get("main")).getConstructor().newInstance();
		plugin.server = this;
		plugin.description = description;
		plugin.dataFolder = new File(pluginsFolder, description.getName());
		plugins.add(plugin);
		plugin.enabled = true;
		plugin.onEnable();
		return plugin;
	}

	/** Runs one console line. */
	public void run(String line) throws Exception {
		String[] words = line.split("\\s+");
		StandInPlayer player = words.length > 1 ? player(words[1]) : null;
		switch (words[0]) {
		case "as" -> command(player, Arrays.copyOfRange(words, 2, words.length));
		case "op" -> player.op = true;
		case "balance" -> {
			if (words.length > 2) economy.balances.put(words[1], Double.valueOf(words[2]));
			System.out.println(words[1] + " has " + economy.format(economy.getBalance(player)));
		}
		case "kill" -> {
			player.killer = words.length > 2 ? player(words[2]) : null;
			death(player);
		}
		default -> command(console, words);
		}
	}

	private StandInPlayer player(String name) { return players.computeIfAbsent(name, StandInPlayer::new); }

	private void command(CommandSender sender, String[] words) {
		for (JavaPlugin plugin : plugins) {
			Map<?, ?> commands = (Map<?, ?>) plugin.description.yaml.get("commands");
			Map<?, ?> command = commands == null ? null : (Map<?, ?>) commands.get(words[0]);
			if (command == null) continue;
			if (!plugin.enabled)
				sender.sendMessage("Cannot run /" + words[0] + ": " + plugin.description.getName() + " is disabled");
			else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
				sender.sendMessage(((String) command.get("usage")).replace("<command>", words[0]));
			return;
		}
		sender.sendMessage("Unknown command");
	}

	/** Delivers a player's death to the event handlers of enabled plugins. */
	private void death(Player victim) throws Exception {
		PlayerDeathEvent event = new PlayerDeathEvent(victim);
		for (Map.Entry<Listener, JavaPlugin> entry : listeners.entrySet())
			if (entry.getValue().enabled)
				for (Method method : entry.getKey().getClass().getMethods())
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
						method.invoke(entry.getKey(), event);
	}

	/** Disables every plugin, as a server does when it stops. */
	public void stop() {
		plugins.forEach(this::disablePlugin);
	}

	public PluginManager getPluginManager() { return this; }

	public ServicesManager getServicesManager() { return this; }

	/**
	 * Only the name Vault gives a plugin, a new empty one on each call, and only while vault is
	 * set; Bukkit instead returns any loaded plugin by its name.
	 */
	public Plugin getPlugin(String name) { return vault && name.equals("Vault") ? new Plugin() {} : null; }

	public void disablePlugin(Plugin plugin) {
		JavaPlugin javaPlugin = (JavaPlugin) plugin;
		if (!javaPlugin.enabled) return;
		javaPlugin.enabled = false;
		javaPlugin.onDisable();
	}

	public void registerEvents(Listener listener, Plugin plugin) { listeners.put(listener, (JavaPlugin) plugin); }

	/**
	 * A permission whose name is already registered is simply appended here, whereas Bukkit's
	 * addPermission throws for a duplicate name.
	 */
	public void addPermission(Permission permission) { permissions.add(permission); }

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return vault && service == Economy.class ? new RegisteredServiceProvider<>(service.cast(economy)) : null;
	}
}
