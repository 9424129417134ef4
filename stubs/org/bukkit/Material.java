// Stand-in for the Bukkit API: the materials the menus use.
package org.bukkit;

public enum Material {
    AIR, ANVIL, ARROW, BARRIER, BOOK, CHEST, COMMAND_BLOCK, COMPASS, EMERALD_BLOCK, END_STONE, ENDER_EYE,
    ENDER_PEARL, GRASS_BLOCK, GRAY_STAINED_GLASS_PANE, LAVA_BUCKET, MAP, NETHERRACK, OAK_SAPLING, OAK_SIGN, PAPER,
    REDSTONE_BLOCK, REPEATER, TNT;

    public boolean isAir() {
        return this == AIR;
    }
}
