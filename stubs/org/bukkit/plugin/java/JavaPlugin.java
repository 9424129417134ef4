// Stand-in for the Bukkit API: the server hands a plugin its description, then enables it.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private Logger logger;
    private boolean enabled;

    public final void init(PluginDescriptionFile description) {
        this.description = description;
        logger = Logger.getLogger(description.getName());
    }

    /**
     * Disabling calls no onDisable here, unlike Bukkit's JavaPlugin.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        }
    }

    public void onEnable() {
    }

    public Logger getLogger() {
        return logger;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }
}
