// Part of a stand-in for a Bukkit server.
package org.bukkit.inventory;

public interface InventoryHolder {
}
