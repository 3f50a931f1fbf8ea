// Part of a stand-in for a Bukkit server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final HumanEntity whoClicked;
	private final InventoryView view;
	private final Inventory clickedInventory;
	private final ItemStack currentItem;
	private boolean cancelled;

	/** clickedInventory and currentItem are null for a click outside the window. */
	public InventoryClickEvent(HumanEntity whoClicked, InventoryView view, Inventory clickedInventory,
			ItemStack currentItem) {
		this.whoClicked = whoClicked;
		this.view = view;
		this.clickedInventory = clickedInventory;
		this.currentItem = currentItem;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public InventoryView getView() {
		return view;
	}

	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** A cancelled click leaves the clicked item where it is. */
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
