// Stand-in for the Bukkit API: hands each call on to the stand-in server.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

import stubserver.StubInventory;
import stubserver.StubServer;

public final class Bukkit {
    private static StubServer server;

    public static void setServer(StubServer server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server;
    }

    public static List<World> getWorlds() {
        return new ArrayList<>(server.worlds);
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static PluginCommand getPluginCommand(String name) {
        return server.getPluginCommand(name);
    }

    public static File getWorldContainer() {
        return server.container;
    }

    /**
     * This stub accepts any size, whereas Bukkit rejects a chest size that is not a multiple of 9.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StubInventory(owner, size, title, InventoryType.CHEST);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }
}
