// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.entity;

public abstract class HumanEntity {
}
