/*
 * Checks the plugin's Utils menu end to end: each test types console lines at a StandInServer and
 * compares what it prints with the expected lines. Setup enables the plugin on a new server and
 * joins alice as an operator. run empties the captured output first, so each assertion sees only
 * the lines of its own commands.
 */
package de.valrira.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import de.valrira.standin.StandInServer;

/** Enables v1.0 on the stand-in server from its plugin.yml, as its jar is enabled, and plays it at the console. */
class MainTest {
	/**
	 * Matches the line openInventory prints: the title, then each filled slot as slot, material
	 * and quoted name, in rising slot order, with empty slots left out. Moving, adding or renaming
	 * any button therefore changes PAGE_1 or PAGE_2.
	 */
	private static final String OPENS = "alice opens \"§0§k123 §r§l§ Utils §r§0§k123\": ";
	private static final String PAGE_1 = OPENS + "0 BRICK \"§cCreative\", 1 DIRT \"§cSurvival\", "
			+ "2 WHITE_STAINED_GLASS_PANE \"§cSpectator\", 4 BREAD \"§cFeed\", 5 GOLDEN_APPLE \"§cHeal\", 7 CAKE \"§cDay\", "
			+ "8 WHITE_BED \"§cNight\", 12 STONE_BUTTON \"§cReload\", 14 REDSTONE_BLOCK \"§cStop\", 17 ARROW \"§cPage 2\"";
	private static final String PAGE_2 = OPENS + "0 BARRIER \"§cClearChat\", 2 CLOCK \"§cSun\", 3 WATER_BUCKET \"§cRain\", "
			+ "4 DISPENSER \"§cThunderstorm\", 9 ARROW \"§cPage 1\", 12 OAK_SLAB \"§cSetspawn\", 14 COMPASS \"§cSpawn\"";
	/**
	 * A message to a player prints "[name] " first, so PREFIX marks messages to alice. LOADED
	 * lacks that part, so the plugin prints that line some other way than a player's sendMessage.
	 */
	private static final String PREFIX = "[alice] §0[§cUtilsGui§0]§r ";
	private static final String LOADED = "§0[§cControlGui§0]§r MineGui loaded succesfully!";

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void enable() {
		// Autoflush puts each println in the buffer before run reads it. The constructor also
		// takes over System.out and the server behind Bukkit, so the tests share that static
		// state.
		server = new StandInServer(new PrintStream(printed, true, StandardCharsets.UTF_8));
		server.enable(Main.class.getClassLoader());
		// Join must come first, since op looks the name up and a missing player would be null.
		// bob, joined later without op, holds no permission.
		server.console("join alice");
		server.console("op alice");
	}

	/** Runs the console lines and gives what they print. */
	private List<String> run(String... lines) {
		printed.reset();
		for (String line : lines) {
			server.console(line);
		}
		return printed.toString(StandardCharsets.UTF_8).lines().toList();
	}

	@Test
	void enablingPrintsTheLoadedLineAndRegistersBothCommands() {
		assertTrue(printed.toString(StandardCharsets.UTF_8).lines().anyMatch(LOADED::equals));
		// A console line without a built-in first word goes to dispatch. An unregistered name
		// would print "Unknown command", so the empty list shows that both commands are
		// registered.
		assertEquals(List.of(), run("utils", "utilsgui"), "registered, and silent to the console");
	}

	@Test
	void utilsOpensTheFirstPageOnlyForAPermittedPlayerWithoutArguments() {
		assertEquals(List.of("alice performs /utils", PAGE_1), run("as alice utils"));
		assertEquals(List.of("alice performs /utils x"), run("as alice utils x"));
		run("join bob");
		assertEquals(List.of("bob performs /utils"), run("as bob utils"));
	}

	@Test
	void utilsguiAnswersOnlyAPlayerWithUtilsHelp() {
		assertEquals(List.of("alice performs /utilsgui", PREFIX + "UtilsGUI v1.0 by ExampleDev/SampleAuthor"),
				run("as alice utilsgui"));
		run("join bob");
		assertEquals(List.of("bob performs /utilsgui"), run("as bob utilsgui"));
	}

	/**
	 * Each row gives the slots to click in turn and the expected command: "17 0" turns to page 2,
	 * then clicks its slot 0, and only the last click's lines count. "Unknown command" follows
	 * because only plugin commands are registered.
	 */
	@ParameterizedTest
	@CsvSource({"0, gm 1", "1, gm 0", "2, gm 3", "4, food", "5, heal", "7, day", "8, night", "17 0, clearchat",
			"17 2, sun", "17 3, rain", "17 4, storm"})
	void eachCommandButtonClosesTheMenuAndPerformsItsCommand(String slots, String command) {
		run("as alice utils");
		List<String> lines = List.of();
		for (String slot : slots.split(" ")) {
			lines = run("click alice " + slot);
		}
		assertEquals(List.of("alice closes the inventory", "alice performs /" + command, "[alice] Unknown command"), lines);
	}

	@Test
	void menuClicksAreCancelledAndEmptySlotsAndOutsideClicksDoNothing() {
		run("as alice utils");
		// Slot 3 is empty on page 1 and 18 lies past the last listed slot, so neither click has an
		// item to take.
		assertEquals(List.of(), run("click alice 3", "click alice 18"));
		assertEquals(List.of(PAGE_2), run("click alice 17"), "no menu item is taken");
	}

	public static class CompatiblePlugins extends JavaPlugin {
	}

	@Test
	void pagesTurnAndShowCompatiblePluginsOnlyWhileThatPluginIsEnabled() {
		run("as alice utils");
		assertEquals(List.of(PAGE_2), run("click alice 17"));
		// Page 1 rebuilds the first page with a clock for Day, where /utils shows a cake.
		assertEquals(List.of(PAGE_1.replace("7 CAKE", "7 CLOCK")), run("click alice 9"));
		// Answers any resource name with a plugin.yml that names this nested class as main, and
		// loads classes through the test loader; it declares no commands.
		server.enable(new ClassLoader(getClass().getClassLoader()) {
			@Override
			public InputStream getResourceAsStream(String name) {
				String description = "name: CompatiblePlugins\nmain: " + CompatiblePlugins.class.getName();
				return new ByteArrayInputStream(description.getBytes(StandardCharsets.UTF_8));
			}
		});
		assertEquals(List.of(PAGE_2 + ", 17 ARROW \"§cCompatible Plugins\""), run("click alice 17"));
		assertEquals(List.of("alice performs /cp", "[alice] Unknown command"), run("click alice 17"));
	}

	@Test
	void setspawnSavesThePlaceAndSpawnTeleportsBackToIt() throws IOException {
		Path data = Path.of("plugins/UtilsGUI/data.yml");
		Files.deleteIfExists(data);
		run("as alice utils", "click alice 17");
		assertEquals(List.of("alice closes the inventory", PREFIX + "§cNo spawn set"), run("click alice 14"));
		run("tp alice 10.5 70 -3", "as alice utils", "click alice 17");
		assertEquals(List.of("alice closes the inventory", PREFIX + "§aSpawn successfully set"), run("click alice 12"));
		// Setspawn stores the world name and X, Y, Z, Yaw and Pitch as doubles under Spawn, so the
		// 70 given to tp reads back as 70.0.
		assertEquals("Spawn:\n  W: world\n  X: 10.5\n  Y: 70.0\n  Z: -3.0\n  Yaw: 0.0\n  Pitch: 0.0\n", Files.readString(data));
		run("tp alice 1 2 3", "as alice utils", "click alice 17");
		assertEquals(List.of("alice closes the inventory", "alice teleports to world 10.5 70.0 -3.0 0.0 0.0"),
				run("click alice 14"));
	}

	private static ItemStack named(String name) {
		ItemStack item = new ItemStack(Material.ARROW);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	@Test
	void reloadAndStopActOnlyInsideTheMenu() {
		Inventory other = Bukkit.createInventory(null, 18, "Other");
		other.setItem(0, named("§cReload"));
		other.setItem(1, named("§cStop"));
		server.player("alice").openInventory(other);
		assertEquals(List.of("alice takes 0 ARROW \"§cReload\"", "alice takes 1 ARROW \"§cStop\""),
				run("click alice 0", "click alice 1"), "picked up, as outside the menu no click is cancelled");
		run("as alice utils");
		// The server's reload enables the plugin again from the same loader, printing Enabling and
		// LOADED, before the plugin sends its success message.
		assertEquals(List.of("alice closes the inventory", PREFIX + "§cStarting reload...", "Reloading the server",
				"Enabling UtilsGUI v1.0", LOADED, PREFIX + "§aServer reloaded"), run("click alice 12"));
		run("as alice utils");
		assertEquals(List.of("alice closes the inventory", PREFIX + "§cStoping server...", "Stopping the server"),
				run("click alice 14"));
	}
}
