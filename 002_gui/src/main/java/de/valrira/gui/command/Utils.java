/*
 * Handles the utils command by building an eighteen-slot chest menu of named items and opening it
 * for a permitted player who typed no arguments. The menu's title and each item's display name are
 * the keys InventoryListener matches on when the player clicks, so these strings must stay
 * identical to its copies. Items sit in two rows of nine: slots 0–8 on top, 9–17 below.
 */
package de.valrira.gui.command;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils implements CommandExecutor {
	public String prefix = "§0[§cUtilsGui§0]§r ";
	
@Override
public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	
	if(command.getName().equalsIgnoreCase("utils")) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			
			// Falls through to return false when the sender is not a player, lacks utils.gui, or
			// passed any argument; Bukkit then shows the command's usage text.
			if(p.hasPermission("utils.gui")) {
				if(args.length == 0) {
				
				// Must equal MENU_TITLE in InventoryListener, because onMenu cancels clicks only
				// in a view with this exact title.
				Inventory Menu = Bukkit.createInventory(null, 18, "§0§k123 §r§l§ Utils §r§0§k123");
			
				ItemStack gm1 = new ItemStack(Material.BRICK);
				gm1.setAmount(1);
				ItemMeta gm1im = gm1.getItemMeta();
				gm1im.setDisplayName("§cCreative");
				gm1.setItemMeta(gm1im);
				
				ItemStack gm0 = new ItemStack(Material.DIRT);
				gm0.setAmount(1);
				ItemMeta gm0im = gm0.getItemMeta();
				gm0im.setDisplayName("§cSurvival");
				gm0.setItemMeta(gm0im);
				
				ItemStack gm3 = new ItemStack(Material.WHITE_STAINED_GLASS_PANE);
				gm3.setAmount(1);
				ItemMeta gm3im = gm3.getItemMeta();
				gm3im.setDisplayName("§cSpectator");
				gm3.setItemMeta(gm3im);
				
				ItemStack gm2 = new ItemStack(Material.GRASS);
				gm2.setAmount(1);
				ItemMeta gm2im = gm2.getItemMeta();
				gm2im.setDisplayName("§cAdventure");
				gm2.setItemMeta(gm2im);
				
				ItemStack f = new ItemStack(Material.BREAD);
				f.setAmount(1);
				ItemMeta fim = f.getItemMeta();
				fim.setDisplayName("§cFeed");
				f.setItemMeta(fim);
				
				ItemStack h = new ItemStack(Material.GOLDEN_APPLE);
				h.setAmount(1);
				ItemMeta him = h.getItemMeta();
				him.setDisplayName("§cHeal");
				h.setItemMeta(him);
				
				ItemStack d = new ItemStack(Material.CLOCK);
				d.setAmount(1);
				ItemMeta dim = d.getItemMeta();
				dim.setDisplayName("§cDay");
				d.setItemMeta(dim);
				
				ItemStack n = new ItemStack(Material.WHITE_BED);
				n.setAmount(1);
				ItemMeta nim = n.getItemMeta();
				nim.setDisplayName("§cNight");
				n.setItemMeta(nim);
				
				ItemStack ss = new ItemStack(Material.OAK_SLAB);
				ss.setAmount(1);
				ItemMeta ssim = ss.getItemMeta();
				ssim.setDisplayName("§cSetspawn");
				ss.setItemMeta(ssim);
				
				ItemStack s = new ItemStack(Material.COMPASS);
				s.setAmount(1);
				ItemMeta sim = s.getItemMeta();
				sim.setDisplayName("§cSpawn");
				s.setItemMeta(sim);
				
				ItemStack forward = new ItemStack(Material.ARROW);
				forward.setAmount(1);
				ItemMeta forwardim = forward.getItemMeta();
				forwardim.setDisplayName("§cPage 2");
				forward.setItemMeta(forwardim);
				
				// A slot index is row × 9 + column, counting from zero, so 10 is the second column
				// of the lower row, directly under Survival at 1.
				Menu.setItem(0, gm1);
				Menu.setItem(1, gm0);
				Menu.setItem(9, gm3);
				Menu.setItem(10, gm2);
				Menu.setItem(3, f);
				Menu.setItem(5, h);
				Menu.setItem(7, d);
				Menu.setItem(8, n);
				Menu.setItem(12, ss);
				Menu.setItem(14, s);
				// The arrow's name Page 2 is what onPage2 looks for to open the second page.
				Menu.setItem(17, forward);
				
				
				p.openInventory(Menu);
				return true;
			}}}}
		
return false;
	}
}
