/*
 * Bukkit plugin entry point: on enable it binds the utils and utilsgui commands to their executors
 * and registers the click listener that drives the menu.
 */
package de.valrira.gui;

import de.valrira.gui.command.Control;
import de.valrira.gui.command.Controlgui;
import de.valrira.gui.listener.InventoryListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public String prefix = "§0[§cControlGui§0]§r ";

	public void onEnable()
	{
		this.getCommand("utils").setExecutor(new Control());
		this.getCommand("utilsgui").setExecutor(new Controlgui());
		
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new InventoryListener(), this);
		
		// Logs to standard output, not to the plugin's logger.
		System.out.println(prefix + "MineGui loaded succesfully!");
	}
	
}
