// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public ClickType getClick() {
        return click;
    }

    // Raw slots run through the top inventory, then on through the player's own.
    public Inventory getClickedInventory() {
        // Bukkit gives null for a click outside the window; here a negative slot counts as the top
        // inventory.
        Inventory top = getView().getTopInventory();
        return rawSlot < top.getSize() ? top : getView().getBottomInventory();
    }

    public ItemStack getCurrentItem() {
        int topSize = getView().getTopInventory().getSize();
        return getClickedInventory().getItem(rawSlot < topSize ? rawSlot : rawSlot - topSize);
    }
}
