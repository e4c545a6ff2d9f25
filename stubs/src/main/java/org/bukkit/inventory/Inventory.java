// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public void addItem(ItemStack item) {
        int slot = Arrays.asList(items).indexOf(null);
        // A full inventory drops the item silently; Bukkit's addItem returns the leftovers in a
        // map.
        if (slot >= 0) items[slot] = item;
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public String toString() {
        return Arrays.stream(items).filter(Objects::nonNull).toList().toString();
    }
}
