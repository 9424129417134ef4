// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Player extends HumanEntity {
    boolean performCommand(String command);

    boolean teleport(Location location);
}
