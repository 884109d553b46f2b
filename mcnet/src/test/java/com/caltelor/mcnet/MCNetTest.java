/*
 * Runs the plug-in end to end. enable() empties the plugins folder, writes a config with a free
 * port and enables the plug-in through ExampleHost, so the one server is both hub and client of
 * itself. Tests fire Bukkit events or host commands and wait for what comes back over the network.
 * All tests share one enabled plug-in and the static singletons, so state carries over between
 * them; devices made in one test stay in DeviceHandler.
 */
package com.caltelor.mcnet;

import static org.junit.jupiter.api.Assertions.*;

import com.caltelor.mcnet.data.Inventory;
import com.caltelor.mcnet.globals.Strings;
import com.caltelor.mcnet.handler.DeviceHandler;
import com.caltelor.mcnet.handler.files.ConfigFileHandler;
import com.caltelor.mcnet.handler.files.DeviceFileHandler;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.host.ExampleHost;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The plug-in enabled in the Bukkit stand-in as the example host enables it, as hub and client of itself. */
class MCNetTest {

    static Server server;
    static ExampleHost host;
    static JavaPlugin plugin;
    static String config;

    /**
     * Keeps every message so tests can check it later. The list is thread-safe because messages
     * may arrive on threads other than the test's.
     */
    static class TestPlayer extends Player {
        final List<String> messages = new CopyOnWriteArrayList<>();

        TestPlayer(String _name) {
            super(_name);
        }

        @Override
        public void sendMessage(String _message) {
            messages.add(_message);
            // Still passed on, so Player's own handling runs as well.
            super.sendMessage(_message);
        }

        boolean saw(String _text) {
            // Uses endsWith, so the colour code and "[MCNet] " prefix don't matter: a line ending
            // in "<Ann> hello network" matches.
            return messages.stream().anyMatch(m -> m.endsWith(_text));
        }
    }

    static void await(BooleanSupplier _condition) throws Exception {
        // Polls up to 100 times, 50 ms apart (about 5 s), and stops early once the condition
        // holds. The assert checks again, so a condition that turned true after the last sleep
        // still passes.
        for (int i = 0; i < 100 && !_condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(_condition.getAsBoolean());
    }

    @BeforeAll
    static void enable() throws Exception {
        // Sorted in reverse so files are deleted before their folders. Otherwise, leftovers from
        // an earlier run would be loaded as saved devices and player data.
        if (new File("plugins").exists()) {
            try (var files = Files.walk(Path.of("plugins"))) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        int port;
        // Port 0 makes the system choose a free port, and the socket is closed so the plug-in can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try (InputStream in = MCNetTest.class.getResourceAsStream("/config.yml")) {
            // replace changes every "25566", so the hub port and the client's target port both
            // become the free port.
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("25566", String.valueOf(port));
        }
        Files.createDirectories(Path.of("plugins/MCNet"));
        // Written before enabling, so the plug-in reads this file instead of its default.
        Files.writeString(Path.of("plugins/MCNet/config.yml"), config);
        server = new Server();
        plugin = ExampleHost.enable(server);
        host = new ExampleHost(server);
    }

    @AfterAll
    static void disable() {
        // Runs once after all tests and stops the client and hub it started.
        plugin.onDisable();
    }

    static TestPlayer join(String _name, ItemStack... _items) {
        TestPlayer player = new TestPlayer(_name);
        // Items fill slots from 0 in order, and the other slots stay empty.
        for (int i = 0; i < _items.length; i++) {
            player.getInventory().setItem(i, _items[i]);
        }
        // Added before the join event, so listeners that go through the online players include
        // this one.
        server.addPlayer(player);
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
        return player;
    }

    @Test
    void enablingWritesTheFilesAndReadsTheMessages() throws Exception {
        // Each file must exist after enabling.
        for (String file : new String[] {"strings.txt", "config.yml", "Data/devices.bin", "Data/playerData.bin"}) {
            assertTrue(new File("plugins/MCNet", file).isFile(), file);
        }
        // Every public static field of Strings must be set, so a text that is missing fails here
        // with its field name.
        for (Field field : Strings.class.getFields()) {
            assertNotNull(field.get(null), field.getName());
        }
        assertEquals("Device removed.", Strings.DEVICE_REMOVED);
    }

    @Test
    void aChatLineComesBackThroughTheHub() throws Exception {
        TestPlayer ann = join("Ann");
        TestPlayer ben = join("Ben");
        // Fired on the test thread. ShareListener sends the line to the hub, and ReceiveListener
        // shows what returns to every online player, so Ann must see it too.
        server.getPluginManager().callEvent(new AsyncPlayerChatEvent(ann, "hello network"));
        await(() -> ann.saw("<Ann> hello network") && ben.saw("<Ann> hello network"));
    }

    @Test
    void anInventoryTravelsThroughTheHub() throws Exception {
        ItemStack sword = new ItemStack(276, 1, (short) 0, (byte) 0);
        sword.addEnchantment(Enchantment.getById(16), 5);
        // The enchanted item and the second stack, with its amount and data value, check that
        // these details survive the trip.
        TestPlayer cid = join("Cid", sword, new ItemStack(35, 3, (short) 0, (byte) 14));
        // Checked without waiting, because onJoin sends this notice at once.
        assertTrue(cid.saw(Strings.INVENTORY_REQ));
        // Waits for the join request's answer before leaving.
        await(() -> cid.saw(Strings.INVENTORY_SAVED));

        // The quit event triggers onQuit's save before the player leaves the server's list.
        server.getPluginManager().callEvent(new PlayerQuitEvent(cid));
        server.removePlayer(cid);
        // A new player with the same name and an empty inventory, so any items seen later came
        // back from the hub.
        TestPlayer back = join("Cid");
        // Waits for the items as well as the message.
        await(() -> back.saw(Strings.INVENTORY_REC) && back.getInventory().getItem(0) != null
                && !back.getInventory().getItem(0).getEnchantments().isEmpty());
        assertEquals(276, back.getInventory().getItem(0).getTypeId());
        assertEquals(5, back.getInventory().getItem(0).getEnchantments().get(Enchantment.getById(16)));
        assertEquals(3, back.getInventory().getItem(1).getAmount());
        assertEquals(14, back.getInventory().getItem(1).getData().getData());
        // Slot 2 was empty on leaving and must still be empty.
        assertNull(back.getInventory().getItem(2));
        Inventory parsed = Inventory.parseInventory(back);
        // parseInventory counts only the two filled slots.
        assertEquals(2, parsed.size());
        assertEquals(3, parsed.get(1).getAmount());
    }

    @Test
    void signsMakeDevicesThatSwitchThroughTheHub() throws Exception {
        TestPlayer dora = join("Dora");
        // The base sits at x = 1 beside the output sign at x = 0; the input sign is at x = 5.
        Block base = server.getWorld("world").getBlockAt(1, 64, 0);
        assertTrue(host.play("power 1 64 0 off"));
        assertTrue(host.play("sign Dora 0 64 0 [MCNet:OUT]|lamps|1|secret"));
        assertTrue(host.play("sign Dora 5 64 0 [mcnet:in]|lamps|1|secret"));
        assertTrue(dora.saw(Strings.OUTPUT_SAVED) && dora.saw(Strings.INPUT_SAVED));
        // Read back from devices.bin, so both creations were saved, not only held in memory.
        assertEquals(2, DeviceFileHandler.getInstance().loadDevices().size());

        // An empty id line gives ERROR_NOID, and "one" fails the digit check.
        assertTrue(host.play("sign Dora 7 64 0 [MCNet:IN]|lamps||secret"));
        assertTrue(dora.saw(Strings.ERROR_NOID));
        assertTrue(host.play("sign Dora 9 64 0 [MCNet:IN]|lamps|one|secret"));
        assertTrue(dora.saw(Strings.ERROR_FORMAT_ID));
        assertTrue(host.play("sign Dora 20 64 0 [MCNet:OUT]|lamps|1|secret"));
        assertTrue(dora.saw(Strings.ERROR_NOREDSTONE));
        assertEquals(String.format(Strings.ERROR_DEVICE, "OUT]"),
                ((Sign) server.getWorld("world").getBlockAt(20, 64, 0).getState()).getLine(0));
        // Rejected signs add nothing, so the count stays 2.
        assertEquals(2, DeviceHandler.getInstance().getDevices().size());

        // Powering the input sign's block sends id 1, group lamps, password secret and state true
        // to the hub. The matching output device then sets its base to 15. Off and then on again
        // checks both directions and a repeat.
        assertTrue(host.play("power 5 64 0 on"));
        await(() -> base.getBlockPower() == 15);
        assertTrue(host.play("power 5 64 0 off"));
        await(() -> base.getBlockPower() == 0);
        assertTrue(host.play("power 5 64 0 on"));
        await(() -> base.getBlockPower() == 15);

        // Breaking the output sign is handled on this server, so the base reads 0 without waiting.
        // Only the input device is left.
        assertTrue(host.play("break Dora 0 64 0"));
        assertTrue(dora.saw(Strings.DEVICE_REMOVED));
        assertEquals(0, base.getBlockPower());
        assertEquals(1, DeviceHandler.getInstance().getDevices().size());
    }

    @Test
    void theConfigIsReadAndReloaded() throws Exception {
        ConfigFileHandler handler = ConfigFileHandler.getInstance();
        // Both ports come from the one replaced value, so they are equal.
        assertEquals("localhost", handler.getIP());
        assertEquals(handler.getServerPort(), handler.getIPPort());
        try {
            // replaceAll rewrites the whole IP line. The test expects host and port to be split at
            // the colon, with chat turned off and device usage unchanged.
            Files.writeString(Path.of("plugins/MCNet/config.yml"), config.replaceAll("IP: .*", "IP: \"hub.example:4242\"")
                    .replace("EnableServerChat: true", "EnableServerChat: false"));
            handler.reload();
            assertEquals("hub.example", handler.getIP());
            assertEquals(4242, handler.getIPPort());
            assertFalse(handler.isChatEnabled());
            assertTrue(handler.isDeviceUsageEnabled());
        } finally {
            // Restored even on failure, so later tests see the original config.
            Files.writeString(Path.of("plugins/MCNet/config.yml"), config);
            handler.reload();
        }
    }
}
