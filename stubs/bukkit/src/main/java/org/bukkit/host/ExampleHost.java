/* The example host, part of the stand-in for the Bukkit server API: it does the game server's part for one plug-in. */
package org.bukkit.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Makes the server in the current folder, enables the plug-in that plugin.yml on the class path names,
 * then plays one line of standard input at a time (see the README) and disables it at the end.
 */
public class ExampleHost {

    private final Server server;

    public ExampleHost(Server _server) {
        server = _server;
    }

    public static JavaPlugin enable(Server _server) throws Exception {
        new File("plugins").mkdir();
        Map<String, Object> description;
        try (InputStream in = ExampleHost.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(_server, (String) description.get("name"));
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] _args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = enable(server);
        ExampleHost host = new ExampleHost(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!line.isBlank() && !host.play(line)) {
                    System.out.println("Can't read: " + line);
                }
            } catch (RuntimeException ex) {
                System.out.println("Can't read: " + line + " (" + ex + ")");
            }
        }
        plugin.onDisable();
        System.exit(0);
    }

    /** Plays one line; false when it names no known action or no online player. */
    public boolean play(String _line) throws Exception {
        String[] words = _line.trim().split(" +");
        switch (words[0]) {
            case "join":
                Player joining = new Player(words[1]);
                for (int i = 2; i < words.length; i++) {
                    joining.getInventory().setItem(i - 2, parseItem(words[i]));
                }
                server.addPlayer(joining);
                server.getPluginManager().callEvent(new PlayerJoinEvent(joining));
                return true;
            case "sleep":
                Thread.sleep(Long.parseLong(words[1]));
                return true;
            case "power":
                Block powered = block(words, 1);
                if (powered.getType() == Material.AIR) {
                    powered.setType(Material.REDSTONE_WIRE);
                }
                powered.setBlockPower(words[4].equals("on") ? 15 : 0);
                server.getPluginManager().callEvent(new BlockRedstoneEvent(powered, powered.getBlockPower()));
                return true;
            case "block":
                Block shown = block(words, 1);
                Sign sign = shown.getState() instanceof Sign ? (Sign) shown.getState() : null;
                System.out.println("block " + words[1] + " " + words[2] + " " + words[3] + ": " + shown.getType()
                        + " power " + shown.getBlockPower()
                        + (sign == null ? "" : " lines " + sign.getLine(0) + "|" + sign.getLine(1) + "|" + sign.getLine(2) + "|" + sign.getLine(3)));
                return true;
        }
        Player player = words.length > 1 ? server.getPlayerExact(words[1]) : null;
        if (player == null) {
            return false;
        }
        switch (words[0]) {
            case "chat":
                String message = String.join(" ", Arrays.copyOfRange(words, 2, words.length));
                // The event runs on the thread reading standard input, before the next line is
                // read; in Bukkit, AsyncPlayerChatEvent is usually fired from a chat thread apart
                // from the main server thread.
                server.getPluginManager().callEvent(new AsyncPlayerChatEvent(player, message));
                return true;
            case "quit":
                server.getPluginManager().callEvent(new PlayerQuitEvent(player));
                server.removePlayer(player);
                return true;
            case "inv":
                printInventory(player);
                return true;
            case "sign":
                Block block = block(words, 2);
                block.setType(Material.SIGN_POST);
                String[] lines = Arrays.copyOf(String.join(" ", Arrays.copyOfRange(words, 5, words.length)).split("\\|", -1), 4);
                for (int i = 0; i < 4; i++) {
                    lines[i] = lines[i] == null ? "" : lines[i];
                }
                server.getPluginManager().callEvent(new SignChangeEvent(block, player, lines));
                for (int i = 0; i < 4; i++) {
                    ((Sign) block.getState()).setLine(i, lines[i]);
                }
                return true;
            case "break":
                Block broken = block(words, 2);
                server.getPluginManager().callEvent(new BlockBreakEvent(broken, player));
                // The block turns to air whatever the listeners did; in Bukkit a BlockBreakEvent
                // can be cancelled, and then the block stays, but this event has no such flag.
                broken.setType(Material.AIR);
                return true;
        }
        return false;
    }

    private Block block(String[] _words, int _from) {
        return server.getWorld("world").getBlockAt(Integer.parseInt(_words[_from]), Integer.parseInt(_words[_from + 1]),
                Integer.parseInt(_words[_from + 2]));
    }

    /** type:amount:data, then optional enchantments id=level, each after another colon. */
    private static ItemStack parseItem(String _spec) {
        String[] parts = _spec.split(":");
        ItemStack item = new ItemStack(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), (short) 0, Byte.parseByte(parts[2]));
        for (int i = 3; i < parts.length; i++) {
            String[] enchantment = parts[i].split("=");
            item.addEnchantment(Enchantment.getById(Integer.parseInt(enchantment[0])), Integer.parseInt(enchantment[1]));
        }
        return item;
    }

    private static void printInventory(Player _player) {
        PlayerInventory inventory = _player.getInventory();
        StringBuilder text = new StringBuilder(_player.getName() + "'s inventory:");
        for (int i = 0; i < inventory.getContents().length; i++) {
            ItemStack item = inventory.getItem(i);
            if (item == null) {
                continue;
            }
            text.append(" ").append(i).append("=").append(item.getTypeId()).append(":").append(item.getAmount()).append(":")
                    .append(item.getData().getData());
            item.getEnchantments().forEach((enchantment, level) -> text.append(":").append(enchantment.getId()).append("=").append(level));
        }
        System.out.println(text);
    }
}
