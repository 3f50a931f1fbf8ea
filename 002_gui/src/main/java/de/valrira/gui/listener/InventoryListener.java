/*
 * Turns clicks in the Utils menu into actions: every handler here is called for each inventory
 * click on the server, and each reacts only to the item whose display name it knows. Most buttons
 * close the window and run a chat command as the clicking player, so the player's own permissions
 * decide whether it works. The page handlers build a fresh eighteen-slot inventory with the same
 * title and open it, which keeps onMenu cancelling clicks on the new page. Reload, Stop and the
 * page buttons also require isMenuClick; the rest match by name alone.
 */
package de.valrira.gui.listener;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Every button handler here receives every inventory click and picks its action by the clicked item's
 * display name, which must match the names set in Utils and in the page builders below.
 */
public class InventoryListener implements Listener {
	/**
	 * Prefix for the chat messages that the reload and stop buttons send.
	 */
	public String prefix = "§0[§cUtilsGui§0]§r ";
	
	/**
	 * Must equal the title passed to createInventory in Utils, onPage1 and onPage2; a view whose
	 * title differs is neither cancelled by onMenu nor accepted by isMenuClick.
	 */
	private static final String MENU_TITLE = "§0§k123 §r§l§ Utils §r§0§k123";
	
	/**
	 * True only when the click landed in the top part of a view titled MENU_TITLE;
	 * getClickedInventory is null for clicks outside the window, and a click in the player's own
	 * inventory gives the bottom inventory, so both are rejected.
	 */
	private boolean isMenuClick(InventoryClickEvent e) {
		Inventory clicked = e.getClickedInventory();
		return clicked != null
				&& clicked.equals(e.getView().getTopInventory())
				&& MENU_TITLE.equals(e.getView().getTitle());
	}
	
	/**
	 * False for an empty slot or a click outside the window, where there is no item or no meta to read.
	 */
	private boolean hasMeta(InventoryClickEvent e) {
		return e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta();
	}
	
	/**
	 * Cancels every click while the menu is open, so that no menu item can be taken out of it.
	 */
	@EventHandler
	public void onMenu(InventoryClickEvent e) {
		// Compares the view title, not the clicked inventory, so clicks in the player's own
		// inventory below the menu are cancelled too.
		if(MENU_TITLE.equals(e.getView().getTitle())) {
			e.setCancelled(true);
		}
	}
	
@EventHandler
 public void onCreative(InventoryClickEvent e) {
	
	// getWhoClicked returns a HumanEntity; the cast assumes it is a Player.
	Player p = (Player) e.getWhoClicked();
	
	// The match is by display name with case ignored and without isMenuClick, so an item carrying
	// this name in any inventory starts gm 1 for the player.
	if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cCreative")) {
		// Closing first takes the player out of the menu before the command runs.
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
public void onAdventure(InventoryClickEvent e) {
	
	Player p = (Player) e.getWhoClicked();
	
	if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cAdventure")) {
		p.closeInventory();
		p.performCommand("gm 2");
		
		}
	}

@EventHandler
public void onFeed(InventoryClickEvent e) {
	
	Player p = (Player) e.getWhoClicked();
	
	// The label is Feed but the command run is food; the two strings are matched independently.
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
	
	// The Day and Sun items are both clocks, so they are told apart only by display name.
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
	
	// Requires isMenuClick, so only the Reload button inside the menu's top area reloads the
	// server.
	if(isMenuClick(e) && hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cReload")) {
		p.closeInventory();
		p.sendMessage(prefix + "§cStarting reload...");
		// Bukkit.reload runs on this thread and returns before the next line, so the success
		// message is sent after the reload has finished.
		Bukkit.reload();
		p.sendMessage(prefix + "§aServer reloaded");
		
		}
	}

@EventHandler
public void onStop(InventoryClickEvent e) {
	
	Player p = (Player) e.getWhoClicked();
	
	if(isMenuClick(e) && hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cStop")) {
		p.closeInventory();
		// The message goes out before shutdown so the player sees it while still connected.
		p.sendMessage(prefix + "§cStoping server...");
		Bukkit.shutdown();
		
		}
	}

@EventHandler
public void onPage2(InventoryClickEvent e) {
	
	Player p = (Player) e.getWhoClicked();
	
	if(isMenuClick(e) && hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cPage 2")) {
		// Uses the same title as the first page so that onMenu and isMenuClick keep treating it as
		// the menu; opening it replaces the current view without closeInventory.
		Inventory Page2 = Bukkit.createInventory(null, 18, "§0§k123 §r§l§ Utils §r§0§k123");
		
		ItemStack back = new ItemStack(Material.ARROW);
		back.setAmount(1);
		ItemMeta backim = back.getItemMeta();
		backim.setDisplayName("§cPage 1");
		back.setItemMeta(backim);
		
		// getPlugin returns null unless a plugin registered under this name is loaded, so the
		// Compatible Plugins arrow in slot 17 appears only when it is.
		if(Bukkit.getPluginManager().getPlugin("CompatiblePlugins") != null) {
		ItemStack forward = new ItemStack(Material.ARROW);
		forward.setAmount(1);
		ItemMeta forwardim = forward.getItemMeta();
		forwardim.setDisplayName("§cCompatible Plugins");
		forward.setItemMeta(forwardim);
		Page2.setItem(17, forward);
		
		}
		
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
		
		// Slots 1, 2, 6, 7, 8, 10, 11, 13, 15 and 16 stay empty; clicks there carry no item meta,
		// so hasMeta returns false.
		Page2.setItem(9, back);
		Page2.setItem(0, c);
		Page2.setItem(3, sun);
		Page2.setItem(4, rain);
		Page2.setItem(5, storm);
		Page2.setItem(12, r);
		Page2.setItem(14, s);
		
		p.openInventory(Page2);
		
		}
	}

@EventHandler
public void onPage1(InventoryClickEvent e) {
	
	Player p = (Player) e.getWhoClicked();
	
	// Rebuilds the same first page as Utils; both copies of the items, names and slots must be
	// changed together.
	if(isMenuClick(e) && hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cPage 1")) {
		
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
		Menu.setItem(17, forward);
		
		p.openInventory(Menu);
		}
	}

@EventHandler
public void onSetspawn(InventoryClickEvent e) {
	
	Player p = (Player) e.getWhoClicked();
	
	if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cSetspawn")) {
		p.closeInventory();
		p.performCommand("setspawn");
		
		}
	}

@EventHandler
public void onSpawn(InventoryClickEvent e) {
	
	Player p = (Player) e.getWhoClicked();
	
	// equalsIgnoreCase compares the whole name, so the Setspawn item does not trigger this
	// handler.
	if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cSpawn")) {
		p.closeInventory();
		p.performCommand("spawn");
		
		}
	}

@EventHandler
public void onClear(InventoryClickEvent e) {
	Player p = (Player) e.getWhoClicked();
	
	// The ClearChat item sits only on page two, in slot 0.
	if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cClearChat")) {
		p.closeInventory();
		p.performCommand("clearchat");
		
		}
	}

@EventHandler
public void onPage3(InventoryClickEvent e) {
	
	Player p = (Player) e.getWhoClicked();
	
	// Unlike the other buttons, this one does not close the menu before running cp.
	if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cCompatible Plugins")) {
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
	
	// The label is Thunderstorm but the command run is storm; the two strings are matched
	// independently.
	if(hasMeta(e) && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cThunderstorm")) {
		p.closeInventory();
		p.performCommand("storm");
		
		}
	}

}
