// Stand-in for a server's item meta: a display name and lore lines.
package stubserver;

import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;

public final class StubItemMeta implements ItemMeta {
    private String displayName = "";
    private List<String> lore = List.of();

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore;
    }
}
