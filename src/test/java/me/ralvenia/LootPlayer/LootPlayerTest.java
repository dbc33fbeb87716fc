/*
 * Boots the plugin in a StandInServer rooted in a temporary folder, feeds it console lines and
 * checks what is printed, the economy's in-memory balances and the config file on disk. start
 * builds a new server for each call and can write config.yml first, so the plugin reads it on
 * enable. run captures everything players and the console are sent by swapping System.out. Each
 * test calls start before run, because run uses the server field.
 */
package me.ralvenia.LootPlayer;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Starts LootPlayer from target/classes in the stand-in server and drives it by console lines. */
public class LootPlayerTest {
	/**
	 * JUnit gives each test a new empty root and deletes it afterwards, so a config.yml saved by
	 * one test never reaches another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private LootPlayer plugin;
	private File config;
	private Map<String, Double> balances;

	/**
	 * vault decides whether the server answers the Vault plugin and Economy lookups; a null yaml
	 * leaves no file, so enabling writes the default config.
	 */
	private void start(boolean vault, String yaml) throws Exception {
		server = new StandInServer(folder.getRoot());
		server.vault = vault;
		balances = server.economy.balances;
		// load puts the data folder at the root plus the plugin.yml name, so this path is where
		// the plugin will look.
		config = new File(folder.getRoot(), "LootPlayer/config.yml");
		if (yaml != null) {
			// The data folder does not exist until the plugin creates it, so writing a config in
			// advance needs its parent made here.
			config.getParentFile().mkdirs();
			Files.writeString(config.toPath(), yaml);
		}
		// Loads the compiled classes folder, so plugin.yml and config.yml must already be built
		// into target/classes; load has enabled the plugin by the time it returns.
		plugin = (LootPlayer) server.load(new File("target/classes"));
	}

	private String run(String... lines) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			for (String line : lines) server.run(line);
		} finally { System.setOut(stdout); }
		return out.toString();
	}

	@Test
	public void enableWritesConfigHooksEconomyAndRegistersPermissions() throws Exception {
		start(true, null);
		// Index 1 is the second line of the default config written on enable.
		assertEquals("Minimum: 10", Files.readAllLines(config.toPath()).get(1));
		assertTrue(plugin.enabled);
		assertSame(server.economy, LootPlayer.econ);
		// List equality also checks that the three permissions are registered in this order.
		assertEquals(List.of(plugin.setValuePermission, plugin.checkValuePermission, plugin.reloadPermission), server.permissions);
		server.stop();
		// After stop, the static plugin reference is expected to be cleared by onDisable.
		assertNull(LootPlayer.plugin);
	}

	@Test
	public void enableDisablesWithoutVaultOrWithBadValues() throws Exception {
		start(false, null);
		assertFalse(plugin.enabled);
		// Each case is a new server reading a bad file: a non-numeric maximum, a negative minimum,
		// and a minimum of 6 above a maximum of 5.
		for (String yaml : new String[] { "Minimum: 0\nMaximum: x\n", "Minimum: -1\nMaximum: 5\n", "Minimum: 6\nMaximum: 5\n" }) {
			start(true, yaml);
			assertFalse(yaml, plugin.enabled);
		}
	}

	@Test
	public void killMovesLootFromVictimToKiller() throws Exception {
		start(true, null);
		String said = run("balance alice 1000", "kill alice bob");
		double loot = balances.get("bob");
		assertTrue(loot >= 10 && loot <= 100);
		assertEquals(1000 - loot, balances.get("alice"), 0);
		String amount = server.economy.format(loot);
		assertTrue(said.contains("[bob] \u00A73You received " + amount + " for killing alice!"));
		assertTrue(said.contains("[alice] \u00A73You lost " + amount + " because bob killed you!"));
		// Alice has only 3, so the loot is capped at her balance: bob ends with 3 and alice with
		// 0.
		run("balance alice 3", "balance bob 0", "kill alice bob");
		assertEquals(3, balances.get("bob"), 0);
		assertEquals(0, balances.get("alice"), 0);
		// Killing yourself or dying without a killer moves nothing and prints nothing.
		assertEquals("", run("kill bob bob", "kill bob"));
		// With max 10 and the default min 10 the loot is exactly 10, so bob goes from 3 to 13 and
		// alice from 50 to 40.
		run("lootplayer max 10", "balance alice 50", "kill alice bob");
		assertEquals(13, balances.get("bob"), 0);
		assertEquals(40, balances.get("alice"), 0);
	}

	@Test
	public void usageAndSyntax() throws Exception {
		start(true, null);
		assertEquals("/lootplayer <min/max> [value] or /lootplayer reload\n", run("lootplayer"));
		for (String line : new String[] { "lootplayer foo", "lootplayer min 1 2", "lootplayer foo 3" })
			assertTrue(line, run(line).contains("Correct syntax is /lootplayer <min/max> <value>"));
	}

	@Test
	public void showsMinAndMax() throws Exception {
		start(true, null);
		String said = run("lootplayer min", "lootplayer max", "as bob lootplayer min", "as bob lootplayer max");
		assertTrue(said.contains("The minimum loot value is $10.00"));
		assertTrue(said.contains("The maximum loot value is $100.00"));
		// Splitting on the refusal and subtracting one counts its occurrences; the newline after
		// each message keeps the last piece non-empty, so split does not drop it.
		assertEquals(2, said.split("\\[bob\\] \u00A73You don't have permission!").length - 1);
	}

	@Test
	public void setsAndSavesMinAndMax() throws Exception {
		start(true, null);
		// In order, these lines hit a non-numeric value, 2.5 (not whole), -1, 101 against the
		// maximum of 100, 9 against the minimum of 10, and two refusals for bob, who is not op.
		String said = run("lootplayer min x", "lootplayer min 2.5", "lootplayer min -1", "lootplayer min 101",
				"lootplayer max 9", "as bob lootplayer min 5", "as bob lootplayer max 50");
		for (String refusal : new String[] { "must be numeric", "whole number", "positive number", "not be more than the maximum",
				"not be less than the minimum", "[bob] \u00A73You don't have permission!\n[bob] \u00A73You don't have permission!" })
			assertTrue(refusal, said.contains(refusal));
		assertTrue(run("lootplayer max 30", "lootplayer min 20").contains("You set the minimum kill reward to $20.00!"));
		// Saving after each set leaves exactly these two keys in the file.
		assertEquals(List.of("Minimum: 20", "Maximum: 30"), Files.readAllLines(config.toPath()));
	}

	@Test
	public void reloadReadsConfigAgain() throws Exception {
		start(true, null);
		assertTrue(run("as bob lootplayer reload").contains("You don't have permission!"));
		Files.writeString(config.toPath(), "Minimum: 7\nMaximum: 8\n");
		assertTrue(run("lootplayer reload", "lootplayer min").contains("Reloaded!\n\u00A73The minimum loot value is $7.00"));
		Files.writeString(config.toPath(), "Minimum: 7\nMaximum: x\n");
		// A bad value on reload is expected to disable the plugin as well as report failure.
		assertTrue(run("lootplayer reload").contains("Reload failed!"));
		assertFalse(plugin.enabled);
	}
}
