// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();
}
