// Part of a stand-in for a Bukkit server: the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private String name;
	private Map<String, PluginCommand> commands;

	/** Called by the server before onEnable, with the name and the commands of the plugin.yml. */
	public final void init(String name, Map<String, PluginCommand> commands) {
		this.name = name;
		this.commands = commands;
	}

	@Override
	public String getName() {
		return name;
	}

	/** Null for a command that the plugin.yml does not declare. */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public void onEnable() {
	}
}
