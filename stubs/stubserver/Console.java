// Stand-in for a server's console: loads MVGui as a server does and lets one player drive its menus.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.bukkit.Difficulty;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Console {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StubPlayer player = new StubPlayer();
        List<String> worlds = new ArrayList<>();
        String multiverse = "enabled";
        File container = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--perms" -> player.permissions.addAll(Arrays.asList(args[++i].split(",")));
                case "--mv" -> multiverse = args[++i];
                case "--dir" -> container = new File(args[++i]);
                default -> worlds.add(args[i]);
            }
        }

        StubServer server = new StubServer(container != null ? container : Files.createTempDirectory("worlds").toFile());
        for (String world : worlds) {
            // name[:environment[:difficulty[:spawnY]]]
            String[] f = world.toUpperCase(Locale.ROOT).split(":");
            String environment = f.length < 2 ? "NORMAL" : f[1].equals("END") ? "THE_END" : f[1];
            server.addWorld(world.split(":")[0], World.Environment.valueOf(environment),
                    f.length > 2 ? Difficulty.valueOf(f[2]) : Difficulty.EASY, f.length > 3 ? Double.parseDouble(f[3]) : 64);
        }
        server.loadPlugins(multiverse);
        if (!worlds.isEmpty()) {
            player.teleport(server.worlds.get(0).getSpawnLocation());
        }

        ConsoleSender console = new ConsoleSender();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // "stop" only ends the loop; a server's stop also disables its plugins.
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.trim().split(" +");
            if (line.startsWith("/")) {
                player.performCommand(line.substring(1));
            } else if (!words[0].equals("click") && !words[0].equals("drag")) {
                server.dispatchCommand(console, line);
            } else if (player.getOpenInventory() != null) {
                InventoryInteractEvent event = words[0].equals("drag")
                        ? new InventoryDragEvent(player.getOpenInventory(),
                                Arrays.stream(words).skip(1).map(Integer::valueOf).collect(Collectors.toSet()))
                        : new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[1]),
                                words.length > 2 ? ClickType.valueOf(words[2]) : ClickType.LEFT);
                // Events go straight to the listeners; on a server an uncancelled click also moves
                // items, which nothing here does.
                server.callEvent(event);
                System.out.println("cancelled: " + event.isCancelled());
            }
            console.messages.forEach(message -> System.out.println("console: " + message));
            player.messages.forEach(message -> System.out.println("chat: " + message));
            console.messages.clear();
            player.messages.clear();

            Inventory top = player.getOpenInventory() == null ? null : player.getOpenInventory().getTopInventory();
            System.out.println(top == null ? "no menu is open" : "menu: " + ((StubInventory) top).title);
            for (int slot = 0; top != null && slot < top.getSize(); slot++) {
                ItemStack item = top.getItem(slot);
                // The blank filler panes are left out.
                if (item != null && item.getType() != Material.GRAY_STAINED_GLASS_PANE) {
                    System.out.println("  " + slot + ": " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
                }
            }
        }
    }
}
