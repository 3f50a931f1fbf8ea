/*
 * Checks the plugin's two-page Utils menu end to end: each test types console lines at a
 * StandInServer and compares what it prints. Setup enables the plugin on a new server and joins
 * alice as an operator, and run empties the captured output first. Page 2 sits behind slot 17 of
 * page 1, so tests of its buttons click 17 first.
 */
package de.valrira.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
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

/** Enables v1.4 on the stand-in server from its plugin.yml, as its jar is enabled, and plays it at the console. */
class MainTest {
	private static final String OPENS = "alice opens \"§0§k123 §r§l§ Utils §r§0§k123\": ";
	/**
	 * These match what openInventory prints: each filled slot in rising order as slot, material
	 * and quoted name, with empty slots left out. Moving or renaming a button changes these
	 * strings.
	 */
	private static final String PAGE_1 = OPENS + "0 BRICK \"§cCreative\", 1 DIRT \"§cSurvival\", 3 BREAD \"§cFeed\", "
			+ "5 GOLDEN_APPLE \"§cHeal\", 7 CLOCK \"§cDay\", 8 WHITE_BED \"§cNight\", 9 WHITE_STAINED_GLASS_PANE \"§cSpectator\", "
			+ "10 GRASS \"§cAdventure\", 12 OAK_SLAB \"§cSetspawn\", 14 COMPASS \"§cSpawn\", 17 ARROW \"§cPage 2\"";
	private static final String PAGE_2 = OPENS + "0 BARRIER \"§cClearChat\", 3 CLOCK \"§cSun\", 4 WATER_BUCKET \"§cRain\", "
			+ "5 DISPENSER \"§cThunderstorm\", 9 ARROW \"§cPage 1\", 12 STONE_BUTTON \"§cReload\", 14 REDSTONE_BLOCK \"§cStop\"";
	/**
	 * Holds only the plugin's tag. Expected messages add "[alice] " or "[bob] ", which a player's
	 * sendMessage prints first.
	 */
	private static final String PREFIX = "§0[§cUtilsGui§0]§r ";
	private static final String LOADED = "UtilsGUI loaded succesfully!";

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void enable() {
		// Autoflush fills the buffer on each println. The constructor also takes over System.out
		// and the server behind Bukkit.
		server = new StandInServer(new PrintStream(printed, true, StandardCharsets.UTF_8));
		server.enable(Main.class.getClassLoader());
		// Join must precede op, which looks the player up by name.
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
	void utilsguiAnswersAnyPlayer() {
		run("join bob");
		// bob was never made an operator, so utilsgui needs no permission; both lines are messages
		// to him.
		assertEquals(List.of("bob performs /utilsgui", "[bob] " + PREFIX + "§7UtilsGUI v1.4 by ExampleAuthor/ExampleDev",
				"[bob] " + PREFIX + "§7Report Bugs/Get Support: §dhttps://support.example/invite"), run("as bob utilsgui"));
	}

	/**
	 * Slots are clicked in turn and only the last click's lines count. "10, gm 2" clicks the GRASS
	 * Adventure button, and "17 5" turns to page 2 and clicks its Thunderstorm button, giving
	 * /storm.
	 */
	@ParameterizedTest
	@CsvSource({"0, gm 1", "1, gm 0", "9, gm 3", "10, gm 2", "3, food", "5, heal", "7, day", "8, night", "12, setspawn",
			"14, spawn", "17 0, clearchat", "17 3, sun", "17 4, rain", "17 5, storm"})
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
		// Slot 2 is empty on page 1 and 18 lies past the last listed slot, so neither click has an
		// item to take.
		assertEquals(List.of(), run("click alice 2", "click alice 18"));
		assertEquals(List.of(PAGE_2), run("click alice 17"), "no menu item is taken");
	}

	public static class CompatiblePlugins extends JavaPlugin {
	}

	@Test
	void pagesTurnAndShowCompatiblePluginsOnlyWhileThatPluginIsEnabled() {
		run("as alice utils");
		assertEquals(List.of(PAGE_2), run("click alice 17"));
		// Turning back gives exactly the page that /utils opens.
		assertEquals(List.of(PAGE_1), run("click alice 9"));
		// Answers any resource name with a plugin.yml naming this nested class as main, and loads
		// classes through the test loader.
		server.enable(new ClassLoader(getClass().getClassLoader()) {
			@Override
			public InputStream getResourceAsStream(String name) {
				String description = "name: CompatiblePlugins\nmain: " + CompatiblePlugins.class.getName();
				return new ByteArrayInputStream(description.getBytes(StandardCharsets.UTF_8));
			}
		});
		assertEquals(List.of(PAGE_2 + ", 17 ARROW \"§cCompatible Plugins\""), run("click alice 17"));
		// No close line is printed, so this button leaves the menu open.
		assertEquals(List.of("alice performs /cp", "[alice] Unknown command"), run("click alice 17"));
	}

	private static ItemStack named(String name) {
		ItemStack item = new ItemStack(Material.ARROW);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	@Test
	void pagesReloadAndStopActOnlyInsideTheMenu() {
		// Arrows named like the menu's page, Reload and Stop buttons, placed in an inventory that
		// is not the menu.
		Inventory other = Bukkit.createInventory(null, 18, "Other");
		other.setItem(0, named("§cPage 1"));
		other.setItem(1, named("§cPage 2"));
		other.setItem(2, named("§cReload"));
		other.setItem(3, named("§cStop"));
		server.player("alice").openInventory(other);
		assertEquals(List.of("alice takes 0 ARROW \"§cPage 1\"", "alice takes 1 ARROW \"§cPage 2\"",
				"alice takes 2 ARROW \"§cReload\"", "alice takes 3 ARROW \"§cStop\""),
				run("click alice 0", "click alice 1", "click alice 2", "click alice 3"),
				"picked up, as outside the menu no click is cancelled");
		// Reload and Stop sit on page 2, so the menu is opened and turned first.
		run("as alice utils", "click alice 17");
		// The server's reload enables the plugin again from the same loader before the plugin
		// sends its success message.
		assertEquals(List.of("alice closes the inventory", "[alice] " + PREFIX + "§cStarting reload...",
				"Reloading the server", "Enabling UtilsGUI v1.4", LOADED, "[alice] " + PREFIX + "§aServer reloaded"),
				run("click alice 12"));
		run("as alice utils", "click alice 17");
		assertEquals(List.of("alice closes the inventory", "[alice] " + PREFIX + "§cStoping server...",
				"Stopping the server"), run("click alice 14"));
	}
}
