// Stand-in for a server's world: what the menus and the scan read, with Minecraft's game rule defaults.
package stubserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.World;

public final class StubWorld implements World {
    private final String name;
    private final Environment environment;
    private final Difficulty difficulty;
    private final Location spawn;
    private final File folder;
    private final Map<GameRule<?>, Object> rules = new HashMap<>(Map.of(
            GameRule.KEEP_INVENTORY, false, GameRule.MOB_GRIEFING, true, GameRule.DO_DAYLIGHT_CYCLE, true));

    StubWorld(String name, Environment environment, Difficulty difficulty, double spawnY, File folder) {
        this.name = name;
        this.environment = environment;
        this.difficulty = difficulty;
        this.spawn = new Location(this, 0, spawnY, 0);
        this.folder = folder;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public int getMinHeight() {
        // Fixed for every environment, unlike a real server, where nether and end worlds report
        // other height limits.
        return -64;
    }

    @Override
    public int getMaxHeight() {
        return 320;
    }

    @Override
    public Location getSpawnLocation() {
        return spawn;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    @Override
    public boolean getPVP() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        // Rules other than the three seeded give null here, unlike Bukkit, which returns a value
        // for every rule.
        return (T) rules.get(rule);
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        rules.put(rule, value);
        return true;
    }

    @Override
    public File getWorldFolder() {
        return folder;
    }
}
