// Part of a stand-in for a Bukkit server.
package org.bukkit.plugin;

public interface Plugin {
	String getName();
}
