// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players;
    }

    public static Player getPlayerExact(String name) {
        // Matches case-sensitively, unlike Bukkit's case-insensitive exact lookup.
        return server.players.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public static BanList getBanList(BanList.Type type) {
        return server.bans;
    }

    /**
     * The owner is ignored.
     */
    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }
}
