/*
 * Shows chest-style menus that help run and explain Multiverse world commands, opened with /mvgui.
 * Every menu is built by inv(), which tags the inventory with a GuiHolder carrying its Menu value.
 * item() labels each entry and fill() pads the empty slots. Because the top inventory has a
 * GuiHolder, the listeners cancel item movement. onClick then routes each click by the holder's
 * menu and by the clicked item's display name after clean() strips the colour codes, so the names
 * given to item() must match the strings compared in the handlers. Every command the menus run
 * goes through runPlayerCommand, which requires mvgui.admin; teleporting from the worlds menu does
 * not.
 */
package me.mv.mvgui;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class MVGuiPlugin extends JavaPlugin implements Listener {

    /**
     * Section-sign colour codes; every chat message this class sends to a player starts with this
     * tag.
     */
    private static final String PREFIX = "§8[§bMVGui§8] §r";

    private enum Menu {
        MAIN,
        WORLDS,
        CREATE,
        IMPORT,
        SETTINGS,
        COMMANDS,
        DANGER,
        SCANNER
    }

    /**
     * Marker holder: the instanceof checks in onDrag and onClick use it to tell this plugin's
     * menus apart from any other inventory, and menu() tells onClick which handler applies. This
     * code only reads it back through getHolder, never through getInventory.
     */
    private static final class GuiHolder implements InventoryHolder {
        private final Menu menu;

        private GuiHolder(Menu menu) {
            this.menu = menu;
        }

        private Menu menu() {
            return menu;
        }

        @Override
        public Inventory getInventory() {
            return null;
        }
    }

    @Override
    public void onEnable() {
        // Registering this instance as a listener is what makes onDrag and onClick fire; without
        // it, players could take the menu items out freely.
        Bukkit.getPluginManager().registerEvents(this, this);
        getLogger().info("MVGui 1.2.0 enabled. Command: /mvgui");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console and command blocks get a plain message with no prefix, since the menus need
        // a player to open them on.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use /mvgui.");
            return true;
        }

        if (!player.hasPermission("mvgui.open")) {
            player.sendMessage(PREFIX + "§cYou do not have permission: mvgui.open");
            return true;
        }

        openMain(player);
        // Every branch returns true, so Bukkit never prints the command's usage text.
        return true;
    }

    private void openMain(Player p) {
        // 27 slots are three rows, and slots 10 to 16 are the middle row. Each name, once cleaned
        // and lowercased, must equal a key in onClick's MAIN switch. For example, "§aWorlds /
        // Teleport" becomes "worlds / teleport".
        Inventory inv = inv(Menu.MAIN, 27, "§bMultiverse GUI");

        inv.setItem(10, item(Material.GRASS_BLOCK, "§aWorlds / Teleport", "§7View all loaded worlds", "§eLeft-click to open"));
        inv.setItem(11, item(Material.EMERALD_BLOCK, "§2Create World", "§7Shows Multiverse create commands", "§eLeft-click to open"));
        inv.setItem(12, item(Material.CHEST, "§6Import / Load", "§7Shows import/load helpers", "§eLeft-click to open"));
        inv.setItem(13, item(Material.REPEATER, "§9Settings", "§7View per-world settings", "§eLeft-click to open"));
        inv.setItem(14, item(Material.COMMAND_BLOCK, "§dMV Commands", "§7Common Multiverse commands", "§eLeft-click to open"));
        inv.setItem(15, item(Material.COMPASS, "§cScan for Bugs", "§7Check common problems", "§eLeft-click to scan"));
        inv.setItem(16, item(Material.TNT, "§4Danger Zone", "§7Unload/delete helpers only", "§eLeft-click to open"));

        fill(inv);
        p.openInventory(inv);
    }

    private void openWorlds(Player p) {
        Inventory inv = inv(Menu.WORLDS, 54, "§aWorlds / Teleport");
        // Sorting a new list leaves the server's own world list unchanged; the case-insensitive
        // order puts "alpha" before "Beta".
        List<World> worlds = new ArrayList<>(Bukkit.getWorlds());
        worlds.sort(Comparator.comparing(World::getName, String.CASE_INSENSITIVE_ORDER));

        int slot = 0;
        for (World w : worlds) {
            // Slots 0 to 44 hold worlds and the bottom row, 45 to 53, holds the navigation items.
            // With 50 worlds, only the first 45 in sorted order get an icon.
            if (slot >= 45) {
                break;
            }

            Material icon;
            switch (w.getEnvironment()) {
                case NETHER -> icon = Material.NETHERRACK;
                case THE_END -> icon = Material.END_STONE;
                default -> icon = Material.GRASS_BLOCK;
            }

            Location spawn = w.getSpawnLocation();
            // The display name is a colour code plus the exact world name, so clean() in
            // handleWorlds gets back the name that Bukkit.getWorld looks up.
            inv.setItem(slot++, item(
                    icon,
                    "§a" + w.getName(),
                    "§7Left-click: teleport to spawn",
                    "§7Right-click: run /mv info " + w.getName(),
                    "§8Env: " + w.getEnvironment(),
                    "§8Difficulty: " + w.getDifficulty(),
                    "§8PVP: " + w.getPVP(),
                    "§8Spawn: " + spawn.getBlockX() + ", " + spawn.getBlockY() + ", " + spawn.getBlockZ()
            ));
        }

        inv.setItem(45, item(Material.ARROW, "§eBack", "§7Return to main menu"));
        inv.setItem(49, item(Material.COMPASS, "§cScan for Bugs", "§7Run diagnostics"));
        fill(inv);
        p.openInventory(inv);
    }

    private void openCreate(Player p) {
        // 36 slots; the Back item at 31 sits in the middle of the fourth row. Every other item
        // here leads only to helper() in onClick.
        Inventory inv = inv(Menu.CREATE, 36, "§2Create World Helpers");
        inv.setItem(10, item(Material.GRASS_BLOCK, "§aNormal World", "§7Type in chat:", "§f/mv create <name> normal"));
        inv.setItem(11, item(Material.NETHERRACK, "§cNether World", "§7Type in chat:", "§f/mv create <name> nether"));
        inv.setItem(12, item(Material.END_STONE, "§dEnd World", "§7Type in chat:", "§f/mv create <name> end"));
        inv.setItem(13, item(Material.MAP, "§bFlat World", "§7Type in chat:", "§f/mv create <name> normal -t flat"));
        inv.setItem(14, item(Material.OAK_SAPLING, "§eSeeded World", "§7Type in chat:", "§f/mv create <name> normal -s <seed>"));
        inv.setItem(15, item(Material.BOOK, "§fMore Options", "§7Run:", "§f/mv create", "§7to see Multiverse syntax"));
        inv.setItem(31, item(Material.ARROW, "§eBack", "§7Return to main menu"));
        fill(inv);
        p.openInventory(inv);
    }

    private void openImport(Player p) {
        // Of these items, only "List Worlds" and "Back" do something when clicked; the rest lead
        // to helper().
        Inventory inv = inv(Menu.IMPORT, 36, "§6Import / Load Helpers");
        inv.setItem(10, item(Material.CHEST, "§6Import Existing Folder", "§7Type in chat:", "§f/mv import <folder> normal"));
        inv.setItem(11, item(Material.NETHERRACK, "§cImport Nether", "§7Type in chat:", "§f/mv import <folder> nether"));
        inv.setItem(12, item(Material.END_STONE, "§dImport End", "§7Type in chat:", "§f/mv import <folder> end"));
        inv.setItem(13, item(Material.ENDER_PEARL, "§aTeleport Command", "§7Type in chat:", "§f/mvtp <world>"));
        inv.setItem(14, item(Material.PAPER, "§bList Worlds", "§7Click to run:", "§f/mv list"));
        inv.setItem(31, item(Material.ARROW, "§eBack", "§7Return to main menu"));
        fill(inv);
        p.openInventory(inv);
    }

    private void openSettings(Player p) {
        Inventory inv = inv(Menu.SETTINGS, 54, "§9World Settings");
        List<World> worlds = new ArrayList<>(Bukkit.getWorlds());
        worlds.sort(Comparator.comparing(World::getName, String.CASE_INSENSITIVE_ORDER));

        int slot = 0;
        for (World w : worlds) {
            if (slot >= 45) {
                break;
            }

            // The values are kept as Boolean and joined by string concatenation, so they are
            // printed without unboxing.
            Boolean keepInv = w.getGameRuleValue(GameRule.KEEP_INVENTORY);
            Boolean mobGrief = w.getGameRuleValue(GameRule.MOB_GRIEFING);
            Boolean dayCycle = w.getGameRuleValue(GameRule.DO_DAYLIGHT_CYCLE);

            // These entries only display values: in the SETTINGS menu, onClick opens the main menu
            // for "Back" and sends every other click to helper().
            inv.setItem(slot++, item(
                    Material.REPEATER,
                    "§9" + w.getName(),
                    "§7View only. Use MV/gamerule commands to edit.",
                    "§8Difficulty: " + w.getDifficulty(),
                    "§8PVP: " + w.getPVP(),
                    "§8Keep inventory: " + keepInv,
                    "§8Mob griefing: " + mobGrief,
                    "§8Daylight cycle: " + dayCycle
            ));
        }

        inv.setItem(45, item(Material.ARROW, "§eBack", "§7Return to main menu"));
        fill(inv);
        p.openInventory(inv);
    }

    private void openCommands(Player p) {
        // 45 slots, five rows, with Back at 40 in the bottom row's centre. The four "Click to run"
        // names are matched word for word by handleCommands; /mvtp and /mvm set fall through to
        // helper().
        Inventory inv = inv(Menu.COMMANDS, 45, "§dMV Commands");
        inv.setItem(10, item(Material.PAPER, "§a/mv list", "§7Click to run"));
        inv.setItem(11, item(Material.PAPER, "§a/mv info", "§7Click to run"));
        inv.setItem(12, item(Material.PAPER, "§a/mv version", "§7Click to run"));
        inv.setItem(13, item(Material.ENDER_EYE, "§d/mvtp", "§7Use:", "§f/mvtp <world>"));
        inv.setItem(14, item(Material.OAK_SIGN, "§e/mvm set", "§7Use:", "§f/mvm set <property> <value> <world>"));
        inv.setItem(15, item(Material.BOOK, "§fHelp", "§7Click to run:", "§f/mv help"));
        inv.setItem(31, item(Material.COMPASS, "§cScan for Bugs", "§7Run diagnostics"));
        inv.setItem(40, item(Material.ARROW, "§eBack", "§7Return to main menu"));
        fill(inv);
        p.openInventory(inv);
    }

    private void openDanger(Player p) {
        // None of these items runs a command; in the DANGER menu, onClick only goes back to the
        // main menu or calls helper().
        Inventory inv = inv(Menu.DANGER, 36, "§4Danger Zone");
        inv.setItem(10, item(Material.BARRIER, "§cUnload World", "§7Manual only:", "§f/mv unload <world>"));
        inv.setItem(12, item(Material.LAVA_BUCKET, "§4Delete World", "§7Manual only:", "§f/mv delete <world>", "§f/mv confirm"));
        inv.setItem(14, item(Material.ANVIL, "§6Regenerate World", "§7Manual only:", "§f/mv regen <world>"));
        inv.setItem(16, item(Material.REDSTONE_BLOCK, "§cWhy manual?", "§7Prevents accidental world loss."));
        inv.setItem(31, item(Material.ARROW, "§eBack", "§7Return to main menu"));
        fill(inv);
        p.openInventory(inv);
    }

    private void runScan(Player p) {
        // Closing the menu first lets the player read the report in chat.
        p.closeInventory();
        p.sendMessage(PREFIX + "§eRunning bug/setup scan...");

        // Only the lines marked "Issue" add to this count; warnings are sent but not counted.
        int issues = 0;
        // Looks up the plugin by its registered name and reports its version from plugin.yml if it
        // is enabled.
        Plugin mv = Bukkit.getPluginManager().getPlugin("Multiverse-Core");

        if (mv == null) {
            p.sendMessage(PREFIX + "§cIssue: Multiverse-Core is missing.");
            issues++;
        } else if (!mv.isEnabled()) {
            p.sendMessage(PREFIX + "§cIssue: Multiverse-Core is installed but disabled.");
            issues++;
        } else {
            p.sendMessage(PREFIX + "§aMultiverse-Core OK: §f" + mv.getDescription().getVersion());
        }

        // getPluginCommand gives null when no plugin has registered the command; a missing /mv
        // counts as an issue, but a missing /mvtp is only a warning.
        if (Bukkit.getPluginCommand("mv") == null) {
            p.sendMessage(PREFIX + "§cIssue: /mv command not registered.");
            issues++;
        } else {
            p.sendMessage(PREFIX + "§a/mv command registered.");
        }

        if (Bukkit.getPluginCommand("mvtp") == null) {
            p.sendMessage(PREFIX + "§eWarning: /mvtp command not detected.");
        } else {
            p.sendMessage(PREFIX + "§a/mvtp command registered.");
        }

        List<World> worlds = Bukkit.getWorlds();
        if (worlds.isEmpty()) {
            p.sendMessage(PREFIX + "§cIssue: No worlds are loaded.");
            issues++;
        } else {
            p.sendMessage(PREFIX + "§aLoaded worlds: §f" + worlds.size());
        }

        File container = Bukkit.getWorldContainer();
        // Each check below runs on its own, so one world can add several lines and more than one
        // issue.
        for (World w : worlds) {
            File folder = w.getWorldFolder();
            if (folder == null || !folder.exists()) {
                p.sendMessage(PREFIX + "§cIssue: Missing world folder for " + w.getName());
                issues++;
            }

            File levelDat = new File(folder, "level.dat");
            if (!levelDat.exists()) {
                p.sendMessage(PREFIX + "§eWarning: level.dat missing for " + w.getName());
            }

            Location spawn = w.getSpawnLocation();
            // The spawn's Y, a double, is compared with the world's height bounds. With a minimum
            // of -64 and a maximum of 320, a spawn at 320.0 passes and 320.5 is flagged.
            if (spawn.getY() < w.getMinHeight() || spawn.getY() > w.getMaxHeight()) {
                p.sendMessage(PREFIX + "§cIssue: Bad spawn Y in " + w.getName());
                issues++;
            }

            if (w.getDifficulty() == Difficulty.PEACEFUL && w.getEnvironment() == World.Environment.NETHER) {
                p.sendMessage(PREFIX + "§eWarning: Nether world is Peaceful: " + w.getName());
            }
        }

        // With no issues the summary is green; otherwise it gives the count, for example "Issues
        // found: 2".
        p.sendMessage(PREFIX + (issues == 0 ? "§aScan complete. No major issues found." : "§cScan complete. Issues found: §f" + issues));
    }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        // Any drag while one of these menus is the top inventory is cancelled, including drags
        // that only touch the player's own slots.
        if (e.getView().getTopInventory().getHolder() instanceof GuiHolder) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        Inventory top = e.getView().getTopInventory();
        if (!(top.getHolder() instanceof GuiHolder holder)) {
            return;
        }

        // Cancelled before any other check, so shift-clicks and clicks in the player's own
        // inventory cannot move items while a menu is open.
        e.setCancelled(true);

        if (!(e.getWhoClicked() instanceof Player p)) {
            return;
        }

        // After the cancel, clicks outside the window, where the clicked inventory is null, and
        // clicks in the player's inventory do nothing more.
        if (e.getClickedInventory() == null || e.getClickedInventory().getType() == InventoryType.PLAYER) {
            return;
        }

        ItemStack clicked = e.getCurrentItem();
        // Filler panes have meta with the name "§8", so they pass this check and clean to an empty
        // string. In MAIN that matches no case; in the helper-style menus it leads to helper().
        if (clicked == null || clicked.getType().isAir() || !clicked.hasItemMeta()) {
            return;
        }

        String name = clean(clicked);

        switch (holder.menu()) {
            case MAIN -> {
                switch (name.toLowerCase(Locale.ROOT)) {
                    case "worlds / teleport" -> openWorlds(p);
                    case "create world" -> openCreate(p);
                    case "import / load" -> openImport(p);
                    case "settings" -> openSettings(p);
                    case "mv commands" -> openCommands(p);
                    case "scan for bugs" -> runScan(p);
                    case "danger zone" -> openDanger(p);
                    default -> {
                    }
                }
            }
            case WORLDS -> handleWorlds(p, clicked, e.getClick());
            // These three menus offer only text hints, so any click other than Back closes the
            // menu with the helper message.
            case CREATE, SETTINGS, DANGER -> {
                if (name.equalsIgnoreCase("Back")) {
                    openMain(p);
                } else {
                    helper(p);
                }
            }
            case IMPORT -> {
                if (name.equalsIgnoreCase("Back")) {
                    openMain(p);
                } else if (name.equalsIgnoreCase("List Worlds")) {
                    runPlayerCommand(p, "mv list");
                } else {
                    helper(p);
                }
            }
            case COMMANDS -> handleCommands(p, name);
            case SCANNER -> runScan(p);
        }
    }

    private void handleWorlds(Player p, ItemStack clicked, ClickType click) {
        // The cleaned name is the world name itself for the world icons and a fixed label for the
        // two navigation items.
        String name = clean(clicked);

        if (name.equalsIgnoreCase("Back")) {
            openMain(p);
            return;
        }

        if (name.equalsIgnoreCase("Scan for Bugs")) {
            runScan(p);
            return;
        }

        World w = Bukkit.getWorld(name);
        if (w == null) {
            p.sendMessage(PREFIX + "§cWorld not found: §f" + name);
            return;
        }

        // Both right and shift-right clicks count as right clicks and show info; every other click
        // type teleports.
        if (click.isRightClick()) {
            runPlayerCommand(p, "mv info " + w.getName());
            return;
        }

        // Teleporting does not check mvgui.admin, only the mvgui.open check made when /mvgui was
        // typed.
        p.teleport(w.getSpawnLocation());
        p.closeInventory();
        p.sendMessage(PREFIX + "§aTeleported to §f" + w.getName());
    }

    private void handleCommands(Player p, String name) {
        if (name.equalsIgnoreCase("Back")) {
            openMain(p);
            return;
        }

        if (name.equalsIgnoreCase("Scan for Bugs")) {
            runScan(p);
            return;
        }

        if (name.equalsIgnoreCase("/mv list")) {
            runPlayerCommand(p, "mv list");
        } else if (name.equalsIgnoreCase("/mv info")) {
            // Runs without a world argument, so Multiverse decides which world to describe.
            runPlayerCommand(p, "mv info");
        } else if (name.equalsIgnoreCase("/mv version")) {
            runPlayerCommand(p, "mv version");
        } else if (name.equalsIgnoreCase("Help")) {
            runPlayerCommand(p, "mv help");
        } else {
            helper(p);
        }
    }

    private void runPlayerCommand(Player p, String command) {
        // The menu closes before the permission check, so a player without mvgui.admin also loses
        // the menu and sees the denial in chat.
        p.closeInventory();

        if (!p.hasPermission("mvgui.admin")) {
            p.sendMessage(PREFIX + "§cYou need mvgui.admin for this action.");
            return;
        }

        // performCommand takes the command without its leading slash and runs it as the player, so
        // Multiverse's own permissions apply as well.
        p.performCommand(command);
    }

    private void helper(Player p) {
        p.closeInventory();
        p.sendMessage(PREFIX + "§7This item is a safe helper. Type the command shown in its lore.");
    }

    private Inventory inv(Menu menu, int size, String title) {
        // Each inventory gets its own holder to record which menu it is; every size used here (27,
        // 36, 45, 54) is a whole number of nine-slot rows.
        return Bukkit.createInventory(new GuiHolder(menu), size, title);
    }

    private ItemStack item(Material mat, String name, String... lore) {
        ItemStack it = new ItemStack(mat);
        ItemMeta meta = it.getItemMeta();
        meta.setDisplayName(name);

        List<String> lines = new ArrayList<>();
        // With no lore arguments, as for the filler pane, the lore is set to an empty list.
        for (String s : lore) {
            lines.add(s);
        }
        meta.setLore(lines);

        it.setItemMeta(meta);
        return it;
    }

    private void fill(Inventory inv) {
        // One filler stack serves every empty slot. Slots already holding an item are skipped, so
        // this must run after the menu's items are placed, or those slots would be covered.
        ItemStack filler = item(Material.GRAY_STAINED_GLASS_PANE, "§8");
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) {
                inv.setItem(i, filler);
            }
        }
    }

    private String clean(ItemStack item) {
        // The pattern removes each section sign together with the character after it, then trims,
        // so "§a§lBack " becomes "Back". A name made only of codes, like the filler's "§8",
        // becomes empty.
        return item.getItemMeta().getDisplayName().replaceAll("§.", "").trim();
    }
}
