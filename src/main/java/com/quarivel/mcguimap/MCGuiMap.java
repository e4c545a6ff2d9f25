/*
 * Builds chest-window admin menus for the /adminmap command and reacts to clicks inside them,
 * keyed on a per-player menu state string. The command opens the main menu. Clicks then pass
 * through onInventoryClick, which reads the stored state to decide which menu the clicked item
 * belongs to and either opens the next menu or acts on a player. Each open method stores its state
 * only after opening the window, and closing any window clears that state. Buttons are identified
 * by their display names, so the names set when building a menu must match the strings checked in
 * the click handler.
 */
package com.quarivel.mcguimap;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registers itself as the event listener, so one instance holds both the command logic and the
 * menu state map.
 */
public class MCGuiMap extends JavaPlugin implements Listener {

    /**
     * Menu state per player: "main", "players", "control" or "playercontrol:<name>". An entry is
     * removed after a teleport or a control action, and whenever the player's window closes.
     */
    private Map<Player, String> playerMenuState = new HashMap<>(); // Tracks current menu

    @Override
    public void onEnable() {
        // Without this registration the click and close handlers never run, and the menus would be
        // inert chests.
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("MCGuiMap enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("MCGuiMap disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and command blocks get a message and true, so the server does not also print the
        // usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        Player player = (Player) sender;

        if (cmd.getName().equalsIgnoreCase("adminmap")) {
            if (player.hasPermission("mcguimap.admin")) {
                openMainMenu(player);
            } else {
                player.sendMessage("You don't have permission to use this command.");
            }
            return true;
        }

        // Returning false for any other command name lets the server show that command's usage
        // message.
        return false;
    }

    // Main Menu
    private void openMainMenu(Player player) {
        // The inventory has no holder, so the click handler recognises it only through
        // playerMenuState, not through the inventory itself.
        Inventory inv = Bukkit.createInventory(null, 27, "Admin Menu");

        inv.setItem(10, createItem(Material.PLAYER_HEAD, "View Players"));
        inv.setItem(12, createItem(Material.MAP, "View Map"));
        inv.setItem(14, createItem(Material.COMMAND_BLOCK, "Control Players"));

        // Fills every slot left empty with an unnamed pane; with 27 slots and three buttons, 24
        // slots get panes.
        for (int i = 0; i < 27; i++) {
            if (inv.getItem(i) == null) {
                inv.setItem(i, createItem(Material.GRAY_STAINED_GLASS_PANE, " "));
            }
        }

        player.openInventory(inv);
        // The state is stored after openInventory because opening a window closes any current one,
        // which fires onInventoryClose and removes the entry; storing it first would be wiped.
        playerMenuState.put(player, "main");
    }

    /**
     * Gives an item a display name, which is the only key the click handler uses to tell buttons
     * apart.
     */
    private ItemStack createItem(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        Player player = (Player) event.getWhoClicked();
        String state = playerMenuState.get(player);
        // Players with no stored state are not in one of these menus, so their clicks pass through
        // untouched.
        if (state == null) return;

        // Cancelled before the item checks, so no item can be taken from a menu, including panes
        // and clicks in the player's own inventory.
        event.setCancelled(true);
        ItemStack clicked = event.getCurrentItem();
        // Empty slots and items without meta carry no button name and are ignored.
        if (clicked == null || !clicked.hasItemMeta()) return;
        String name = clicked.getItemMeta().getDisplayName();

        if (state.equals("main")) {
            if (name.equals("View Players")) {
                openPlayerMenu(player);
            } else if (name.equals("View Map")) {
                openMapMenu(player);
            } else if (name.equals("Control Players")) {
                openControlMenu(player);
            }
            return;
        }

        if (state.equals("players")) {
            // Matches the clicked head's name against the players online now; if that player has
            // left, nothing matches and the menu stays open.
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (name.equals(p.getName())) {
                    player.teleport(p.getLocation());
                    player.sendMessage("Teleported to " + p.getName());
                    player.closeInventory();
                    playerMenuState.remove(player); // Clear menu state
                    break;
                }
            }
            return;
        }

        if (state.equals("control")) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (name.equals(p.getName())) {
                    openPlayerControlMenu(player, p);
                    break;
                }
            }
            return;
        }

        // Target lookup uses the name stored in the state, not the clicked item, because the
        // clicked item is the action button.
        if (state.startsWith("playercontrol")) {
            Player target = getTargetFromState(player);

            // A target who went offline gives null, so the click is ignored and the window and
            // state stay as they are.
            if (target == null) return;

            if (name.equals("Teleport to Me")) {
                target.teleport(player.getLocation());
                player.sendMessage("Teleported " + target.getName() + " to you.");
            } else if (name.equals("Kick")) {
                target.kickPlayer("Kicked by admin.");
                player.sendMessage("Kicked " + target.getName());
            } else if (name.equals("Ban")) {
                // A null expiry makes the name ban permanent, and the kick that follows removes a
                // target who is still online.
                Bukkit.getBanList(BanList.Type.NAME).addBan(target.getName(), "Banned by admin", null, player.getName());
                target.kickPlayer("You have been banned.");
                player.sendMessage("Banned " + target.getName());
            } else if (name.equals("Kill")) {
                target.setHealth(0);
                player.sendMessage("Killed " + target.getName());
            } else if (name.equals("Clear Inventory")) {
                target.getInventory().clear();
                player.sendMessage("Cleared " + target.getName() + "'s inventory");
            } else if (name.equals("Survival")) {
                target.setGameMode(GameMode.SURVIVAL);
                player.sendMessage("Set " + target.getName() + " to Survival mode");
            } else if (name.equals("Creative")) {
                target.setGameMode(GameMode.CREATIVE);
                player.sendMessage("Set " + target.getName() + " to Creative mode");
            } else if (name.equals("Spectator")) {
                target.setGameMode(GameMode.SPECTATOR);
                player.sendMessage("Set " + target.getName() + " to Spectator mode");
            }

            // Reached after any click in this menu, including on a pane, so a click on filler also
            // closes the window.
            player.closeInventory();
            playerMenuState.remove(player);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Clears the state on every close, so a later click in an unrelated inventory is not read
        // as a menu click.
        playerMenuState.remove(event.getPlayer());
    }

    // Player Teleport Menu
    private void openPlayerMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, "Online Players");
        int slot = 0;
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Only the first 54 online players fit; any beyond that get no head and cannot be
            // chosen from this menu.
            if (slot >= 54) break;
            inv.setItem(slot++, createItem(Material.PLAYER_HEAD, p.getName()));
        }

        for (int i = slot; i < 54; i++) {
            inv.setItem(i, createItem(Material.GRAY_STAINED_GLASS_PANE, " "));
        }

        player.openInventory(inv);
        // Stored after the open for the same reason as in openMainMenu.
        playerMenuState.put(player, "players");
    }

    // Gives the player a map item
    private void openMapMenu(Player player) {
        ItemStack map = new ItemStack(Material.FILLED_MAP);
        ItemMeta meta = map.getItemMeta();
        meta.setDisplayName("Admin Map");
        map.setItemMeta(meta);

        // The state stays "main" and the menu remains open, so the player can keep clicking main
        // menu buttons.
        player.getInventory().addItem(map);
        player.sendMessage("Map added to your inventory!");
    }

    // First block at y=63 in the chunk that is neither grass nor dirt
    private Material getChunkMaterial(Chunk chunk) {
        // Scans the layer at height 63 row by row, x outer and z inner, so with x at 0 the whole z
        // run from 0 to 15 is checked first.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                Block block = chunk.getBlock(x, 63, z);
                if (block.getType() != Material.GRASS_BLOCK && block.getType() != Material.DIRT) {
                    return getSafeMaterial(block.getType());
                }
            }
        }
        // Reached only when all 256 blocks in that layer are grass or dirt.
        return Material.GRASS_BLOCK;
    }

    // Map blocks to safe materials
    private Material getSafeMaterial(Material original) {
        // Listed materials are kept as they are, and any unlisted one becomes STONE; for example
        // SAND returns SAND while ICE returns STONE.
        switch (original) {
            case GRASS_BLOCK:
            case DIRT:
            case STONE:
            case SAND:
            case GRAVEL:
            case COBBLESTONE:
            case OAK_LOG:
            case WATER:
                return original;
            // TALL_GRASS gives SHORT_GRASS, but SHORT_GRASS in turn gives GRASS_BLOCK.
            case TALL_GRASS:
                return Material.SHORT_GRASS;
            case SHORT_GRASS:
                return Material.GRASS_BLOCK;
            default:
                return Material.STONE;
        }
    }

    // Control Menu
    private void openControlMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, "Control Players");
        int slot = 0;
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (slot >= 54) break;
            inv.setItem(slot++, createItem(Material.PLAYER_HEAD, p.getName()));
        }

        for (int i = slot; i < 54; i++) {
            inv.setItem(i, createItem(Material.GRAY_STAINED_GLASS_PANE, " "));
        }

        player.openInventory(inv);
        playerMenuState.put(player, "control");
    }

    /**
     * Action buttons take slots 0 to 7, and slots 8 to 26 are filled with panes.
     */
    private void openPlayerControlMenu(Player admin, Player target) {
        Inventory inv = Bukkit.createInventory(null, 27, "Control " + target.getName());

        inv.setItem(0, createItem(Material.ENDER_PEARL, "Teleport to Me"));
        inv.setItem(1, createItem(Material.BARRIER, "Kick"));
        inv.setItem(2, createItem(Material.ANVIL, "Ban"));
        inv.setItem(3, createItem(Material.DIAMOND_SWORD, "Kill"));
        inv.setItem(4, createItem(Material.CHEST, "Clear Inventory"));
        inv.setItem(5, createItem(Material.GRASS_BLOCK, "Survival"));
        inv.setItem(6, createItem(Material.CRAFTING_TABLE, "Creative"));
        inv.setItem(7, createItem(Material.ENDER_EYE, "Spectator"));

        for (int i = 8; i < 27; i++) {
            inv.setItem(i, createItem(Material.GRAY_STAINED_GLASS_PANE, " "));
        }

        admin.openInventory(inv);
        // The target's name is kept in the state, and getTargetFromState later looks that player
        // up again by exact name.
        playerMenuState.put(admin, "playercontrol:" + target.getName());
    }

    private Player getTargetFromState(Player player) {
        String state = playerMenuState.get(player);
        if (state != null && state.startsWith("playercontrol:")) {
            // Takes everything after the prefix, so "playercontrol:Steve" yields "Steve".
            String playerName = state.substring("playercontrol:".length());
            return Bukkit.getPlayerExact(playerName);
        }
        return null;
    }
}
