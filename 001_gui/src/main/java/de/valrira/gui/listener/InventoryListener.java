/*
 * Reacts to clicks in the utils menu pages: one handler cancels any click in a view carrying the
 * menu title, and each other handler compares the clicked item's display name with one label. On a
 * match it acts: most close the view and run a server command, some reload or stop the server, two
 * rebuild and open a page, and two write or read the saved spawn. Bukkit calls every handler for
 * each click, so several inspect the same event. They share no state beyond the constant strings
 * and the data.yml file that onSetspawn writes and onSpawn reads.
 */
package de.valrira.gui.listener;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class InventoryListener implements Listener {
		
	public String prefix = "§0[§cUtilsGui§0]§r ";
	
	/**
	 * Title shared by every page, including those built in onPage2 and onPage1; views are
	 * recognised only by this exact string, formatting codes included.
	 */
	private static final String MENU_TITLE = "§0§k123 §r§l§ Utils §r§0§k123";
	
	/**
	 * True only when the click landed in the top inventory of a menu view: a click outside the
	 * window gives a null clicked inventory, and one in the player's own inventory gives the
	 * bottom one.
	 */
	private boolean isMenuClick(InventoryClickEvent e) {
		Inventory clicked = e.getClickedInventory();
		return clicked != null
				&& clicked.equals(e.getView().getTopInventory())
				&& MENU_TITLE.equals(e.getView().getTitle());
	}
	
	/**
	 * Guards the display-name checks: an empty slot gives a null current item, and an item without
	 * meta has no name to compare.
	 */
	private boolean hasMeta(InventoryClickEvent e) {
		return e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta();
	}
	
	@EventHandler
	public void onMenu(InventoryClickEvent e) {
		// Cancelling stops items from being taken or moved; the other handlers do not skip
		// cancelled events, so their actions still fire for these clicks.
		if(MENU_TITLE.equals(e.getView().getTitle())) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onCreative(InventoryClickEvent e) {
		// getWhoClicked returns a HumanEntity; the cast assumes a player, as every handler here
		// does.
		Player p = (Player) e.getWhoClicked();
		// Matches by display name alone, ignoring case, then runs the gm command as the player, so
		// the outcome depends on that command and the player's permissions for it.
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cCreative")) {
			p.closeInventory();
			p.performCommand("gm 1");
		}
	}
	
	@EventHandler
	public void onSurvival(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cSurvival")) {
			p.closeInventory();
			p.performCommand("gm 0");
		}
	}
	
	@EventHandler
	public void onSpectator(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cSpectator")) {
			p.closeInventory();
			p.performCommand("gm 3");
		}
	}
	
	@EventHandler
	public void onFeed(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cFeed")) {
			p.closeInventory();
			p.performCommand("food");
		}
	}
	
	@EventHandler
	public void onHeal(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cHeal")) {
			p.closeInventory();
			p.performCommand("heal");
		}
	}
	
	@EventHandler
	public void onDay(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cDay")) {
			p.closeInventory();
			p.performCommand("day");
		}
	}
	
	@EventHandler
	public void onNight(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cNight")) {
			p.closeInventory();
			p.performCommand("night");
		}
	}
	
	@EventHandler
	public void onReload(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		// Reload and stop check isMenuClick first, so an item named Reload in the player's own
		// inventory does not trigger them.
		if(isMenuClick(e) && hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cReload")) {
			p.closeInventory();
			p.sendMessage(prefix + "§cStarting reload...");
			// Reloads all plugins, including this one; the message below is sent once the call
			// returns.
			Bukkit.reload();
			p.sendMessage(prefix + "§aServer reloaded");
		}
	}
	
	@EventHandler
	public void onStop(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(isMenuClick(e) && hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cStop")) {
			p.closeInventory();
			p.sendMessage(prefix + "§cStoping server...");
			// Shuts down the whole server for every player.
			Bukkit.shutdown();
		}
	}
	
	@EventHandler
	public void onPage2(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cPage 2")) {
						
			// Opening this new view replaces the current one, and its title equals MENU_TITLE, so
			// onMenu cancels clicks here too.
			Inventory Page2 = Bukkit.createInventory(null, 18, "§0§k123 §r§l§ Utils §r§0§k123");
						
			ItemStack back = new ItemStack(Material.ARROW);
			back.setAmount(1);
			ItemMeta backim = back.getItemMeta();
			backim.setDisplayName("§cPage 1");
			back.setItemMeta(backim);
			
			// The forward arrow in slot 17 is added only when a plugin of this name is loaded;
			// otherwise slot 17 stays empty.
			Plugin cp = Bukkit.getPluginManager().getPlugin("CompatiblePlugins");
			
			if(cp != null) {
				ItemStack forward = new ItemStack(Material.ARROW);
				forward.setAmount(1);
				ItemMeta forwardim = forward.getItemMeta();
				forwardim.setDisplayName("§cCompatible Plugins");
				forward.setItemMeta(forwardim);
				Page2.setItem(17, forward);
			} 
			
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
						
			ItemStack c = new ItemStack(Material.BARRIER);
			c.setAmount(1);
			ItemMeta cim = c.getItemMeta();
			cim.setDisplayName("§cClearChat");
			c.setItemMeta(cim);
						
			ItemStack sun = new ItemStack(Material.CLOCK);
			sun.setAmount(1);
			ItemMeta sunim = sun.getItemMeta();
			sunim.setDisplayName("§cSun");
			sun.setItemMeta(sunim);
						
			ItemStack rain = new ItemStack(Material.WATER_BUCKET);
			rain.setAmount(1);
			ItemMeta rainim = rain.getItemMeta();
			rainim.setDisplayName("§cRain");
			rain.setItemMeta(rainim);
						
			ItemStack storm = new ItemStack(Material.DISPENSER);
			storm.setAmount(1);
			ItemMeta stormim = storm.getItemMeta();
			stormim.setDisplayName("§cThunderstorm");
			storm.setItemMeta(stormim);
						
			// Top row holds ClearChat at 0 and the weather items at 2 to 4; bottom row holds Page
			// 1 at 9, Setspawn at 12 and Spawn at 14, the slots Reload and Stop use on page one.
			Page2.setItem(9, back);
			Page2.setItem(0, c);
			Page2.setItem(2, sun);
			Page2.setItem(3, rain);
			Page2.setItem(4, storm);
			Page2.setItem(12, ss);
			Page2.setItem(14, s);
						
			p.openInventory(Page2);
		}
	}
	
	@EventHandler
	public void onPage1(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cPage 1")) {
			// Rebuilds the first page that Control opens, item for item except Day, which uses a
			// clock here and a cake there; a layout change must be made in both places.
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
				
			ItemStack r = new ItemStack(Material.STONE_BUTTON);
			r.setAmount(1);
			ItemMeta rim = r.getItemMeta();
			rim.setDisplayName("§cReload");
			r.setItemMeta(rim);
				
			ItemStack s = new ItemStack(Material.REDSTONE_BLOCK);
			s.setAmount(1);
			ItemMeta sim = s.getItemMeta();
			sim.setDisplayName("§cStop");
			s.setItemMeta(sim);
					
			ItemStack forward = new ItemStack(Material.ARROW);
			forward.setAmount(1);
			ItemMeta forwardim = forward.getItemMeta();
			forwardim.setDisplayName("§cPage 2");
			forward.setItemMeta(forwardim);
					
			Menu.setItem(0, gm1);
			Menu.setItem(1, gm0);
			Menu.setItem(2, gm3);
			Menu.setItem(4, f);
			Menu.setItem(5, h);
			Menu.setItem(7, d);
			Menu.setItem(8, n);
			Menu.setItem(12, r);
			Menu.setItem(14, s);
			Menu.setItem(17, forward);
					
			p.openInventory(Menu);
		}
	}
	
	@EventHandler
	public void onSetspawn(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(isMenuClick(e) && hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cSetspawn")) {
			p.closeInventory();
			// Relative path, resolved against the server's working directory; onSpawn reads the
			// same file.
			File file = new File("plugins/UtilsGUI/data.yml");
			// loadConfiguration gives an empty configuration when the file is missing, so the
			// Spawn keys are simply added to it.
			YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			
			// Stores the world by name plus coordinates and view angles, e.g. Spawn.X 100.5 and
			// Spawn.Y 64.0; yaw and pitch are floats.
			cfg.set("Spawn.W", p.getLocation().getWorld().getName());
			cfg.set("Spawn.X", p.getLocation().getX());
			cfg.set("Spawn.Y", p.getLocation().getY());
			cfg.set("Spawn.Z", p.getLocation().getZ());
			cfg.set("Spawn.Yaw", p.getLocation().getYaw());
			cfg.set("Spawn.Pitch", p.getLocation().getPitch());
			
			try {
				cfg.save(file);
			} catch(IOException ef) {
				// A failed save is only printed to the console.
				ef.printStackTrace();
			}
			p.sendMessage(prefix + "§aSpawn successfully set");
		}
	}
	
	@EventHandler
	public void onSpawn(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cSpawn")) {
			p.closeInventory();
			File file = new File("plugins/UtilsGUI/data.yml");
			YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			// A missing world name is taken as no spawn set; the coordinate keys are not checked,
			// and getDouble yields 0 for any that are absent.
			if(cfg.getString("Spawn.W") == null) {
				p.sendMessage(prefix + "§cNo spawn set");
				return;
			}
			
			// The world is looked up by its saved name, so it must be loaded under that same name.
			World w = Bukkit.getWorld(cfg.getString("Spawn.W"));
			double x = cfg.getDouble("Spawn.X");
			double y = cfg.getDouble("Spawn.Y");
			double z = cfg.getDouble("Spawn.Z");
			// Yaw and pitch are read back as doubles and narrowed to the float that Location
			// takes.
			float yaw = (float) cfg.getDouble("Spawn.Yaw");
			float pitch = (float) cfg.getDouble("Spawn.Pitch");
			
			Location loc = new Location(w, x, y, z, yaw, pitch);
			p.teleport(loc);
		}
	}
	
	@EventHandler
	public void onClear(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cClearChat")) {
			p.closeInventory();
			p.performCommand("clearchat");
		}
	}
	
	@EventHandler
	public void onPage3(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cCompatible Plugins")) {
			// Runs the cp command without closing the menu first, unlike the other actions.
			p.performCommand("cp");
		}
	}
	
	@EventHandler
	public void onSun(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cSun")) {
			p.closeInventory();
			p.performCommand("sun");
		}
	}
	
	@EventHandler
	public void onRain(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cRain")) {
			p.closeInventory();
			p.performCommand("rain");
		}
	}
	
	@EventHandler
	public void onStorm(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cThunderstorm")) {
			p.closeInventory();
			p.performCommand("storm");
		}
	}
	
}
