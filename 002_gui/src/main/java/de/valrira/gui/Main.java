/*
 * Plugin entry point: on enable it binds the utils and utilsgui commands to their executors and
 * registers the menu click listener.
 */
package de.valrira.gui;

import de.valrira.gui.command.Utils;
import de.valrira.gui.command.Utilsgui;
import de.valrira.gui.listener.InventoryListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
@Override
public void onEnable() {
	
	// getCommand finds only commands declared in the plugin description, so both names must be
	// listed there.
	getCommand("utils").setExecutor(new Utils());
	getCommand("utilsgui").setExecutor(new Utilsgui());
	PluginManager pm = Bukkit.getPluginManager();
	pm.registerEvents(new InventoryListener(), this);
	System.out.println("UtilsGUI loaded succesfully!");
	
	}
}
