// Stand-in for the Bukkit API of a Minecraft server: the host that loads one plug-in, then reads console lines
// that play the players' part (README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final List<Player> players = new ArrayList<>();
    final BanList bans = new BanList();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = message -> System.out.println("[to console] " + message);

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public static void main(String[] args) throws Exception {
        new Server().run(args[0], new InputStreamReader(System.in));
    }

    public void run(String pluginJar, Reader input) throws Exception {
        Bukkit.server = this;
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(pluginJar).toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        BufferedReader lines = new BufferedReader(input);
        for (String line; (line = lines.readLine()) != null && !line.equals("stop");) {
            String[] words = line.trim().split(" +");
            String name = words.length > 1 ? words[1] : "";
            Player player = Bukkit.getPlayerExact(name);
            CommandSender sender = words[0].equals("cmd") && name.equals("console") ? console : player;
            BanList.Entry ban = bans.getBanEntry(name);
            if (words[0].equals("join") && ban != null) {
                System.out.println(name + " is refused: " + ban.reason());
            } else if (words[0].equals("join")) {
                double[] at = words.length > 4 ? Arrays.stream(words, 2, 5).mapToDouble(Double::parseDouble).toArray() : new double[3];
                // Joining fires no PlayerJoinEvent here, unlike Bukkit.
                players.add(new Player(name, new Location(at[0], at[1], at[2])));
                System.out.println(name + " joins");
            } else if (sender == null) {
                System.out.println(name + " is offline");
            } else if (words[0].equals("cmd") && !commands.containsKey(words[2])) {
                sender.sendMessage("Unknown command");
            } else if (words[0].equals("cmd")) {
                // The result of onCommand is dropped here, while Bukkit sends the command's usage
                // text when it returns false.
                plugin.onCommand(sender, new Command(words[2]), words[2], Arrays.copyOfRange(words, 3, words.length));
            } else if (words[0].equals("op")) {
                player.setOp(true);
            } else if (words[0].equals("click")) {
                // Slots count through the open window first, then the player's own inventory.
                int slot = Integer.parseInt(words[2]);
                Inventory window = player.getOpenInventory();
                int top = window == null ? 0 : window.getSize();
                InventoryClickEvent event = new InventoryClickEvent(player, slot < top ? window.getItem(slot) : player.getInventory().getItem(slot - top));
                pluginManager.callEvent(event);
                System.out.println(event.isCancelled() ? "click cancelled" : "click not cancelled");
            } else if (words[0].equals("close")) {
                player.closeInventory();
            } else if (words[0].equals("quit")) {
                // Quitting fires only the close event here, with no PlayerQuitEvent as Bukkit
                // sends.
                player.closeInventory();
                players.remove(player);
                System.out.println(name + " leaves");
            } else if (words[0].equals("status")) {
                System.out.println(player);
            }
        }
        plugin.onDisable();
    }
}
