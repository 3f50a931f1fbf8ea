// Part of a stand-in for a Bukkit server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends HumanEntity, CommandSender {
	void openInventory(Inventory inventory);

	void closeInventory();

	boolean performCommand(String command);

	Location getLocation();

	boolean teleport(Location location);
}
