// Stand-in for the server: its worlds, its plugins and their commands, and event dispatch.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class StubServer implements PluginManager {
    public final List<World> worlds = new ArrayList<>();
    public final File container;
    private final List<Plugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public StubServer(File container) {
        this.container = container;
        Bukkit.setServer(this);
    }

    // Like a server, it writes each world's folder with its level.dat.
    public StubWorld addWorld(String name, World.Environment environment, Difficulty difficulty, double spawnY)
            throws IOException {
        File folder = new File(container, name);
        folder.mkdirs();
        new File(folder, "level.dat").createNewFile();
        StubWorld world = new StubWorld(name, environment, difficulty, spawnY, folder);
        worlds.add(world);
        return world;
    }

    // Multiverse-Core is "enabled", "disabled" or "none"; MVGui comes from its plugin.yml.
    public void loadPlugins(String multiverse) throws ReflectiveOperationException {
        if (!multiverse.equals("none")) {
            load(new ByteArrayInputStream(MultiverseCore.YML.getBytes()), multiverse.equals("enabled"));
        }
        load(StubServer.class.getResourceAsStream("/plugin.yml"), true);
    }

    // A plugin's commands are registered only when it is enabled, as a server does.
    public void load(InputStream yml, boolean enable) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description);
        plugins.add(plugin);
        if (enable) {
            for (String name : description.getCommands().keySet()) {
                commands.put(name.toLowerCase(Locale.ROOT), new PluginCommand(plugin));
            }
            plugin.setEnabled(true);
        }
    }

    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Aliases and command permissions from plugin.yml are ignored here, while Bukkit's command map
     * honours both.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getDescription().getName().equals(name)).findFirst().orElse(null);
    }

    /**
     * Bukkit orders handlers by priority and logs a handler's exception before going on; here
     * handlers run in getMethods order, and a throwing handler stops dispatch with an
     * IllegalStateException.
     */
    @Override
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
