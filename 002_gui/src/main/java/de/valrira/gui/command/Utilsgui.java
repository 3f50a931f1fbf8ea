/*
 * Answers the utilsgui command by sending a player two prefixed chat lines with version and
 * support information; any other sender gets false back, which makes Bukkit print the command's
 * usage.
 */
package de.valrira.gui.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Utilsgui implements CommandExecutor {
	public String pr = "§0[§cUtilsGui§0]§r ";
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		if(command.getName().equalsIgnoreCase("utilsgui")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				
				p.sendMessage(pr + "§7UtilsGUI v1.4 by ExampleAuthor/ExampleDev");
				p.sendMessage(pr + "§7Report Bugs/Get Support: §dhttps://support.example/invite");
				return true;
			
			}
		}
	return false;
	}
}
