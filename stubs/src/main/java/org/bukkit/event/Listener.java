// Part of a stand-in for a Bukkit server.
package org.bukkit.event;

public interface Listener {
}
