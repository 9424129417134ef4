// Stand-in for a server's inventory: a fixed row of slots with a holder, a type and a title.
package stubserver;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public final class StubInventory implements Inventory {
    /**
     * Bukkit inventories carry no title; there the title belongs to the InventoryView.
     */
    public final String title;
    private final ItemStack[] items;
    private final InventoryHolder holder;
    private final InventoryType type;

    public StubInventory(InventoryHolder holder, int size, String title, InventoryType type) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
        this.type = type;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public InventoryType getType() {
        return type;
    }
}
