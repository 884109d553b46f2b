/*
 * Reacts to sign edits and sign breaks to create and remove MCNet devices. A sign edit whose first
 * line starts with "[MCNet" followed by a colon goes to DeviceCreator when devices are enabled in
 * the config, which sorts it as input or output; output signs also need attached redstone.
 * Breaking a sign post whose first line reads "[MCNet" in aqua removes the device at that location
 * from DeviceHandler's list. register must be called before either handler receives events.
 */
package com.caltelor.mcnet.event.derived;

import com.caltelor.mcnet.data.Device;
import com.caltelor.mcnet.globals.Strings;
import com.caltelor.mcnet.handler.DeviceCreator;
import com.caltelor.mcnet.handler.DeviceHandler;
import com.caltelor.mcnet.handler.files.ConfigFileHandler;
import com.caltelor.mcnet.main.MCNet;
import com.caltelor.mcnet.serialized.Position;
import com.caltelor.mcnet.util.NetPrinter;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.plugin.PluginManager;

public class DeviceListener implements Listener {

    private DeviceCreator deviceCreator = new DeviceCreator();

    @EventHandler
    public void onDeviceCreate(SignChangeEvent event) {
        if (!isDevice(event)) {
            return;
        }

        if (!ConfigFileHandler.getInstance().isDeviceUsageEnabled()) {
            return;
        }

        int deviceType = deviceCreator.checkDevice(event);		// HINT: This code works for only two types of devices!

        switch (deviceType) {
            case Device.TYPE_INPUT:
                deviceCreator.createInputDevice(event);
                break;
            case Device.TYPE_OUTPUT:
                if (!deviceCreator.isRedstoneAttached(event)) {
                    NetPrinter.errorChat(Strings.ERROR_NOREDSTONE, event.getPlayer());
                    // Marks the failed sign by replacing its first line with the ERROR_DEVICE
                    // format filled with "OUT]"; the return skips createOutputDevice.
                    event.setLine(0, String.format(Strings.ERROR_DEVICE, "OUT]"));
                    return;
                }
                deviceCreator.createOutputDevice(event);
                break;
            default:
                break;
        }

    }

    @EventHandler
    public void onDeviceDestroy(BlockBreakEvent event) {
        if (event.getBlock().getType() != Material.SIGN_POST) {
            return;
        }

        if (!isDevice(event.getBlock())) {
            return;
        }
        
        ArrayList<Device> tmpDeviceList = DeviceHandler.getInstance().getDevices();

        for(int i=0;i < tmpDeviceList.size();i++){
            // Matches the device whose stored position equals the broken block's location; only
            // the first match is removed, then the method returns.
            if(tmpDeviceList.get(i).getPosition().compare(Position.parsePosition(event.getBlock().getLocation()))){
                tmpDeviceList.get(i).removeBase();
                DeviceHandler.getInstance().getDevices().remove(tmpDeviceList.get(i));
                NetPrinter.infoChat(Strings.DEVICE_REMOVED, event.getPlayer());
                return;
            }
        }
    }

    public boolean isDevice(Block _block) {
        // The cast holds only for blocks whose state is a Sign; onDeviceDestroy checks for a sign
        // post before calling this.
        Sign tmpSign = (Sign) _block.getState();

        String[] tmpSplitArray = tmpSign.getLine(0).split(":");

        if (tmpSplitArray.length < 2) {
            return false;
        }

        // The colored prefix is checked here, while the sign-edit check compares the uncolored
        // text; both comparisons ignore case.
        if (!tmpSplitArray[0].equalsIgnoreCase(ChatColor.AQUA + "[MCNet")) {
            return false;
        }

        return true;
    }

    private boolean isDevice(SignChangeEvent _event) {
        // Example: "[MCNet:IN]" splits into "[MCNet" and "IN]" and passes; "[MCNet]" has no colon,
        // gives one part and fails.
        String[] tmpSplitArray = _event.getLine(0).split(":");

        if (tmpSplitArray.length < 2) {
            return false;
        }

        if (!tmpSplitArray[0].equalsIgnoreCase("[MCNet")) {
            return false;
        }

        return true;
    }

    public void register(MCNet _main, PluginManager _pm) {
        _pm.registerEvents(this, _main);
    }
}
