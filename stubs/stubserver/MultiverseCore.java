// Stand-in for the Multiverse-Core plugin: its /mv and /mvtp only tell the sender the line that reached them.
package stubserver;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class MultiverseCore extends JavaPlugin {
    static final String YML = "name: Multiverse-Core\nversion: 4.3.1\nmain: stubserver.MultiverseCore\n"
            + "commands: {mv: {}, mvtp: {}}\n";

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage(("[Multiverse-Core] /" + label + " " + String.join(" ", args)).trim());
        return true;
    }
}
