// Stand-in for the Bukkit API: a command that plugin.yml declares, run by its plugin.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;

    public PluginCommand(Plugin owner) {
        this.owningPlugin = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return owningPlugin.onCommand(sender, this, commandLabel, args);
    }
}
