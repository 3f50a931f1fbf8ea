/*
 * Answers the utilsgui command with a prefixed version line, but only for a player holding
 * utils.help who passes no arguments; every other case returns false so Bukkit shows usage.
 */
package de.valrira.gui.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Controlgui implements CommandExecutor {

	public String pr = "§0[§cUtilsGui§0]§r ";
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(command.getName().equalsIgnoreCase("utilsgui")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				if(p.hasPermission("utils.help")) {
					if(args.length == 0) {
						p.sendMessage(pr + "UtilsGUI v1.0 by ExampleDev/SampleAuthor");
						return true;
					}
				}
			}
		}
		return false;
	}

}
