// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
    private final String name;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private boolean op;
    private Inventory openInventory;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // Permissions default to op.
    public boolean hasPermission(String permission) {
        return op;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        // Returns nothing and fires no event, unlike Bukkit's teleport, which returns a boolean.
        this.location = location;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setHealth(double health) {
        // Accepts any value, whereas Bukkit throws IllegalArgumentException outside zero to the
        // maximum health.
        this.health = health;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory window) {
        closeInventory();
        openInventory = window;
        System.out.println(name + " opens \"" + window.getTitle() + "\"");
        for (int slot = 0; slot < window.getSize(); slot++) {
            System.out.println("  " + slot + ": " + window.getItem(slot));
        }
    }

    public void closeInventory() {
        if (openInventory == null) return;
        System.out.println(name + " closes \"" + openInventory.getTitle() + "\"");
        openInventory = null;
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this));
    }

    public void kickPlayer(String message) {
        // No kick event is fired before removal, unlike Bukkit.
        System.out.println(name + " is kicked: " + message);
        closeInventory();
        Bukkit.getOnlinePlayers().remove(this);
    }

    @Override
    public String toString() {
        return name + " at " + location + ", " + gameMode + ", health " + health + ", inventory " + inventory;
    }
}
