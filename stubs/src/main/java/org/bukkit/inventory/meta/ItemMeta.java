// Part of a stand-in for a Bukkit server.
package org.bukkit.inventory.meta;

public class ItemMeta {
	private String displayName;

	public void setDisplayName(String name) {
		displayName = name;
	}

	public String getDisplayName() {
		return displayName;
	}
}
