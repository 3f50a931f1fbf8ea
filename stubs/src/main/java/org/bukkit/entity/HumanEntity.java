// Part of a stand-in for a Bukkit server.
package org.bukkit.entity;

public interface HumanEntity {
}
