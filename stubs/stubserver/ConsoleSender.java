// Stand-in for a server's console sender: keeps what it is told, like a player's chat.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public final class ConsoleSender implements CommandSender {
    public final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
