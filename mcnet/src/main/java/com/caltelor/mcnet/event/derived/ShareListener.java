/*
 * Forwards events on this server to the hub through the ClientSender. Each kind has its own config
 * switch: chat lines, an inventory request on join, an inventory save on quit, and the on/off
 * state of input device signs. A player who leaves and joins again gets back the inventory saved
 * on leaving, as the test shows.
 */
package com.caltelor.mcnet.event.derived;

import com.caltelor.mcnet.data.Device;
import com.caltelor.mcnet.globals.Strings;
import com.caltelor.mcnet.handler.DeviceHandler;
import com.caltelor.mcnet.handler.files.ConfigFileHandler;
import com.caltelor.mcnet.main.PluginController;
import com.caltelor.mcnet.serialized.Position;
import com.caltelor.mcnet.util.NetPrinter;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Sends what happens on this server to the hub: chat lines, inventories and input device states.
 */
public class ShareListener implements Listener {

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        // The event is not cancelled, so the server's own chat handling still runs; only a copy
        // goes to the hub.
        if (ConfigFileHandler.getInstance().isChatEnabled()) {
            PluginController.getInstance().getClientSender().sendPlayerMessage(event.getPlayer().getName(), event.getMessage());
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if (ConfigFileHandler.getInstance().isInventoryShareEnabled()) {
            // The notice goes out at once, before the request; the inventory itself arrives later.
            NetPrinter.infoChat(Strings.INVENTORY_REQ, event.getPlayer());
            PluginController.getInstance().getClientSender().sendInventoryRequest(event.getPlayer().getName());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (ConfigFileHandler.getInstance().isInventoryShareEnabled()) {
            // Takes the Player itself rather than only the name, unlike the request in onJoin.
            PluginController.getInstance().getClientSender().sendInventorySave(event.getPlayer());
        }
    }

    @EventHandler
    public void onRedstone(BlockRedstoneEvent event) {
        // With device usage off, redstone changes are not shared at all.
        if (!ConfigFileHandler.getInstance().isDeviceUsageEnabled()) {
            return;
        }
        // Turned into a Position so it can be compared by world name and block coordinates with
        // each stored sign position.
        Position position = Position.parsePosition(event.getBlock().getLocation());
        for (Device device : DeviceHandler.getInstance().getDevices()) {
            // Fires only when the block whose current changed is the sign's own block, not a
            // neighbour. Every device is scanned on each redstone event.
            if (device.getType() == Device.TYPE_INPUT && device.getPosition().compare(position)) {
                // Only on or off is sent: a new current of 1 to 15 gives true, and 0 gives false.
                PluginController.getInstance().getClientSender().sendStateChanged(device.getId(), device.getGroup(),
                        device.getPassword(), event.getNewCurrent() > 0);
            }
        }
    }
}
