// Part of a stand-in for a Bukkit server: the static entry points, each handed on to the running server.
package org.bukkit;

import de.valrira.standin.StandInServer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static StandInServer server;

	private Bukkit() {
	}

	public static void setServer(StandInServer running) {
		server = running;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return server.createInventory(owner, size, title);
	}

	public static PluginManager getPluginManager() {
		return server;
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static void reload() {
		server.reload();
	}

	public static void shutdown() {
		server.shutdown();
	}
}
