// Stand-in for the Bukkit API: the three rules the settings menu shows.
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>();
    public static final GameRule<Boolean> MOB_GRIEFING = new GameRule<>();
    public static final GameRule<Boolean> DO_DAYLIGHT_CYCLE = new GameRule<>();

    private GameRule() {
    }
}
