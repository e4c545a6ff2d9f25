// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        // A logger named by class, not Bukkit's plugin-prefixed logger.
        return Logger.getLogger(getClass().getName());
    }
}
