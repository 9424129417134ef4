/*
 * Tests the MVGui plugin end to end on a stub server. Each test calls start first, which builds a
 * new StubServer in the temporary folder (pointing Bukkit's static calls at it), loads
 * Multiverse-Core in the chosen state and then MVGui, and grants the shared StubPlayer its
 * permissions. After that, open runs /mvgui and fires left clicks at raw slot numbers, so menus
 * are reached by the path of slots clicked. Assertions read the open inventory's title, item names
 * and lore. chat() empties the player's messages, so each check sees only the lines sent since the
 * previous call.
 */
package me.mv.mvgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.World.Environment;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubserver.ConsoleSender;
import stubserver.StubInventory;
import stubserver.StubPlayer;
import stubserver.StubServer;

final class MVGuiPluginTest {
    /**
     * JUnit gives each test a fresh folder, and the worlds' folders and level.dat files are
     * written inside it.
     */
    @TempDir
    File dir;
    private StubServer server;
    private final StubPlayer player = new StubPlayer();

    /**
     * multiverse is "enabled", "disabled" or "none", as StubServer.loadPlugins reads it;
     * permissions are added to whatever the player already holds, never replaced.
     */
    private void start(String multiverse, String... permissions) throws Exception {
        server = new StubServer(dir);
        server.loadPlugins(multiverse);
        player.permissions.addAll(Set.of(permissions));
    }

    /**
     * Raw slots count through the menu first and then the player's own 36 slots, so in a 27-slot
     * menu raw slot 27 is the player's slot 0; the returned event lets a test read isCancelled.
     */
    private InventoryClickEvent click(int rawSlot, ClickType type) {
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot, type);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    // Opens the main menu, then left-clicks each slot in turn.
    private void open(int... slots) {
        // Clicks go in order, each on whatever menu the previous click left open: open(12, 14)
        // clicks Import / Load in the main menu, then slot 14 of that menu.
        player.performCommand("mvgui");
        IntStream.of(slots).forEach(slot -> click(slot, ClickType.LEFT));
    }

    private String title() {
        // The cast holds because menus are built through Bukkit.createInventory, which makes a
        // StubInventory carrying the title.
        return ((StubInventory) player.getOpenInventory().getTopInventory()).title;
    }

    private ItemStack item(int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    private List<String> names(int... slots) {
        // An empty slot gives a null item and a NullPointerException, so only filled slots can be
        // named.
        return IntStream.of(slots).mapToObj(slot -> item(slot).getItemMeta().getDisplayName()).toList();
    }

    // Chat since the last call, without the plugin's prefix.
    private List<String> chat() {
        // Lines without the prefix pass through unchanged.
        List<String> lines = player.messages.stream().map(line -> line.replace("§8[§bMVGui§8] §r", "")).toList();
        player.messages.clear();
        return lines;
    }

    @Test
    void mvguiOpensTheMainMenuForPlayersWithPermission() throws Exception {
        start("enabled");
        // Without mvgui.open nothing is opened, so the player still has no open inventory.
        open();
        assertNull(player.getOpenInventory());
        assertEquals(List.of("§cYou do not have permission: mvgui.open"), chat());

        player.permissions.add("mvgui.open");
        open();
        assertEquals("§bMultiverse GUI", title());
        // Three rows of 9; the seven buttons fill the middle row, slots 10 to 16.
        assertEquals(27, player.getOpenInventory().getTopInventory().getSize());
        assertEquals(List.of("§aWorlds / Teleport", "§2Create World", "§6Import / Load", "§9Settings", "§dMV Commands",
                "§cScan for Bugs", "§4Danger Zone"), names(10, 11, 12, 13, 14, 15, 16));

        // ConsoleSender holds every permission but is not a player, so only the player check can
        // refuse it.
        ConsoleSender console = new ConsoleSender();
        server.dispatchCommand(console, "mvgui");
        assertEquals(List.of("Only players can use /mvgui."), console.messages);
    }

    @Test
    void worldsMenuTeleportsOnLeftClickAndRunsInfoOnRightClickForAdmins() throws Exception {
        start("enabled", "mvgui.open");
        server.addWorld("beta", Environment.NETHER, Difficulty.HARD, 64);
        server.addWorld("Zeta", Environment.NORMAL, Difficulty.EASY, 64);
        server.addWorld("alpha", Environment.THE_END, Difficulty.EASY, 70);
        open(10);
        // Worlds were added as beta, Zeta, alpha; the menu lists alpha, beta, Zeta, which is
        // alphabetical ignoring case, whereas a case-sensitive sort would put Zeta first.
        assertEquals(List.of("§aalpha", "§abeta", "§aZeta", "§eBack", "§cScan for Bugs"), names(0, 1, 2, 45, 49));
        // The icon follows the environment: THE_END gives END_STONE, NETHER gives NETHERRACK,
        // NORMAL gives GRASS_BLOCK.
        assertEquals(List.of(Material.END_STONE, Material.NETHERRACK, Material.GRASS_BLOCK),
                List.of(item(0).getType(), item(1).getType(), item(2).getType()));
        assertEquals(List.of("§7Left-click: teleport to spawn", "§7Right-click: run /mv info beta", "§8Env: NETHER",
                "§8Difficulty: HARD", "§8PVP: true", "§8Spawn: 0, 64, 0"), item(1).getItemMeta().getLore());

        // Right-clicking a world needs mvgui.admin; without it the only reply is the refusal.
        click(0, ClickType.RIGHT);
        assertEquals(List.of("§cYou need mvgui.admin for this action."), chat());
        player.permissions.add("mvgui.admin");
        open(10);
        // SHIFT_RIGHT counts as a right click, and the MultiverseCore stub answers by echoing the
        // command line it received.
        click(1, ClickType.SHIFT_RIGHT);
        assertEquals(List.of("[Multiverse-Core] /mv info beta"), chat());

        // A left click on alpha moves the player to that world's spawn and closes the menu.
        open(10, 0);
        assertEquals(Bukkit.getWorld("alpha").getSpawnLocation(), player.getLocation());
        assertNull(player.getOpenInventory());
        assertEquals(List.of("§aTeleported to §falpha"), chat());
    }

    @Test
    void helperMenusGoBackAndExplainTheirItems() throws Exception {
        start("enabled", "mvgui.open", "mvgui.admin");
        // Each pair is {button in the main menu, helper item in that menu}; the Settings menu (13)
        // has its Back button at 45, the others at 31.
        for (int[] menu : new int[][] {{11, 10}, {12, 13}, {16, 14}, {13, 0}}) {
            open(menu[0], menu[0] == 13 ? 45 : 31);
            assertEquals("§bMultiverse GUI", title());
            open(menu[0], menu[1]);
            assertNull(player.getOpenInventory());
            assertEquals(List.of("§7This item is a safe helper. Type the command shown in its lore."), chat());
        }
        // Not every item in Import / Load is a helper: slot 14 runs /mv list as the player.
        open(12, 14);
        assertEquals(List.of("[Multiverse-Core] /mv list"), chat());
    }

    @Test
    void settingsShowEachWorldsDifficultyPvpAndGameRules() throws Exception {
        start("enabled", "mvgui.open");
        // Only the daylight cycle is changed, and the lore's last line reports it as false.
        server.addWorld("world", Environment.NORMAL, Difficulty.NORMAL, 64).setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false);
        open(13);
        assertEquals(List.of("§7View only. Use MV/gamerule commands to edit.", "§8Difficulty: NORMAL", "§8PVP: true",
                "§8Keep inventory: false", "§8Mob griefing: true", "§8Daylight cycle: false"), item(0).getItemMeta().getLore());
    }

    @Test
    void commandsMenuRunsMultiverseCommandsAsThePlayer() throws Exception {
        start("enabled", "mvgui.open", "mvgui.admin");
        // Each open reruns /mvgui, clicks MV Commands (14), then the listed slot; slot 31 starts
        // the scan, and subList keeps only its header line after the four commands.
        IntStream.of(10, 11, 12, 15, 31).forEach(slot -> open(14, slot));
        assertEquals(List.of("[Multiverse-Core] /mv list", "[Multiverse-Core] /mv info", "[Multiverse-Core] /mv version",
                "[Multiverse-Core] /mv help", "§eRunning bug/setup scan..."), chat().subList(0, 5));
        // Slot 40 of the commands menu returns to the main menu.
        open(14, 40);
        assertEquals("§bMultiverse GUI", title());
    }

    @Test
    void scanReportsMissingOrDisabledMultiverseAndNoWorlds() throws Exception {
        // "none" loads no Multiverse-Core, and "disabled" loads it without enabling, so /mv and
        // /mvtp are never registered; the count is 3 because the /mvtp line is only a warning.
        for (String multiverse : new String[] {"none", "disabled"}) {
            start(multiverse, "mvgui.open");
            open(15);
            assertEquals(List.of("§eRunning bug/setup scan...", multiverse.equals("none")
                    ? "§cIssue: Multiverse-Core is missing." : "§cIssue: Multiverse-Core is installed but disabled.",
                    "§cIssue: /mv command not registered.", "§eWarning: /mvtp command not detected.",
                    "§cIssue: No worlds are loaded.", "§cScan complete. Issues found: §f3"), chat());
        }
    }

    @Test
    void scanCountsWorldIssuesButNotWarnings() throws Exception {
        start("enabled", "mvgui.open");
        server.addWorld("ok", Environment.NETHER, Difficulty.EASY, 320);
        // Renaming the folder away gives both the missing-folder issue and a level.dat warning for
        // gone.
        server.addWorld("gone", Environment.NORMAL, Difficulty.EASY, 64).getWorldFolder().renameTo(new File(dir, "x"));
        // With only level.dat deleted, nodat gets a warning but no issue; its spawn Y of -64
        // passes.
        new File(server.addWorld("nodat", Environment.NORMAL, Difficulty.EASY, -64).getWorldFolder(), "level.dat").delete();
        // ok at Y 320 passes while 320.5 here is reported, so the spawn limit falls between them.
        server.addWorld("high", Environment.NORMAL, Difficulty.EASY, 320.5);
        server.addWorld("calm", Environment.NETHER, Difficulty.PEACEFUL, 64);
        open(15);
        // Issues found is 2 (gone's folder and high's spawn); the three warnings are not counted.
        assertEquals(List.of("§eRunning bug/setup scan...", "§aMultiverse-Core OK: §f4.3.1", "§a/mv command registered.",
                "§a/mvtp command registered.", "§aLoaded worlds: §f5", "§cIssue: Missing world folder for gone",
                "§eWarning: level.dat missing for gone", "§eWarning: level.dat missing for nodat",
                "§cIssue: Bad spawn Y in high", "§eWarning: Nether world is Peaceful: calm",
                "§cScan complete. Issues found: §f2"), chat());
    }

    @Test
    void menusCancelEveryClickAndDragButLeaveOtherInventoriesAlone() throws Exception {
        start("enabled", "mvgui.open", "mvgui.admin");
        open();
        // A copy of a button in the player's own inventory must not act as that button.
        ItemStack scan = item(15);
        // The bottom inventory is the player's own, so this copy of the scan button stays there
        // across menus.
        player.getOpenInventory().getBottomInventory().setItem(0, scan);
        // Raw slot 27 is that copy in the player's inventory: the click is cancelled and no scan
        // runs, as the empty chat shows.
        assertTrue(click(27, ClickType.SHIFT_LEFT).isCancelled());
        assertTrue(click(0, ClickType.LEFT).isCancelled());
        // A drag is cancelled even when its only slot lies in the player's own inventory.
        InventoryDragEvent drag = new InventoryDragEvent(player.getOpenInventory(), Set.of(27));
        Bukkit.getPluginManager().callEvent(drag);
        assertTrue(drag.isCancelled());
        assertEquals("§bMultiverse GUI", title());
        assertEquals(List.of(), chat());

        // A plain chest with no holder is not an MVGui menu, so the click passes and the copied
        // button does nothing.
        player.openInventory(Bukkit.createInventory(null, 9, "Chest")).getTopInventory().setItem(0, scan);
        assertFalse(click(0, ClickType.LEFT).isCancelled());
        assertEquals(List.of(), chat());
    }
}
