// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {
    public enum Type { NAME }

    /**
     * Entry has no creation date, unlike Bukkit's BanEntry.
     */
    public record Entry(String reason, Date expires, String source) {
    }

    private final Map<String, Entry> entries = new HashMap<>();

    public void addBan(String target, String reason, Date expires, String source) {
        entries.put(target, new Entry(reason, expires, source));
    }

    public Entry getBanEntry(String target) {
        return entries.get(target);
    }
}
