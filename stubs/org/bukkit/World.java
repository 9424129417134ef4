// Stand-in for the Bukkit API.
package org.bukkit;

import java.io.File;

import org.bukkit.generator.WorldInfo;

public interface World extends WorldInfo {
    Location getSpawnLocation();

    Difficulty getDifficulty();

    boolean getPVP();

    <T> T getGameRuleValue(GameRule<T> rule);

    File getWorldFolder();

    /**
     * Bukkit also has CUSTOM, which this stub lacks.
     */
    enum Environment {
        NORMAL,
        NETHER,
        THE_END
    }
}
