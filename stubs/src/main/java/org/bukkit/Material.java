// Part of a stand-in for a Bukkit server: the materials that the plugins use.
package org.bukkit;

public enum Material {
	ARROW, BARRIER, BREAD, BRICK, CAKE, CLOCK, COMPASS, DIRT, DISPENSER, GOLDEN_APPLE, GRASS, OAK_SLAB, REDSTONE_BLOCK,
	STONE_BUTTON, WATER_BUCKET, WHITE_BED, WHITE_STAINED_GLASS_PANE
}
