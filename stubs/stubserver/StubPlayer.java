// Stand-in for a server's player: the permissions it holds, the chat it got, where it is and what it has open.
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public final class StubPlayer implements Player {
    public final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new ArrayList<>();
    private final Inventory own = new StubInventory(null, 36, "Inventory", InventoryType.PLAYER);
    private InventoryView view;
    private Location location;

    private record View(Inventory getTopInventory, Inventory getBottomInventory, HumanEntity getPlayer)
            implements InventoryView {
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    @Override
    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    @Override
    public boolean teleport(Location destination) {
        location = destination;
        return true;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * No InventoryOpenEvent fires, so the open can't be cancelled as in Bukkit.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        view = new View(inventory, own, this);
        return view;
    }

    // Null while no inventory is open.
    public InventoryView getOpenInventory() {
        return view;
    }

    /**
     * Unlike Bukkit, this fires no InventoryCloseEvent.
     */
    @Override
    public void closeInventory() {
        view = null;
    }
}
