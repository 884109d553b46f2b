package com.caltelor.mcnet.handler;

import com.caltelor.mcnet.data.Device;
import com.caltelor.mcnet.globals.Strings;
import com.caltelor.mcnet.handler.files.DeviceFileHandler;
import com.caltelor.mcnet.serialized.Position;
import com.caltelor.mcnet.util.NetPrinter;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.SignChangeEvent;

/**
 * Makes devices from signs: "[MCNet:IN]" or "[MCNet:OUT]" on line 0, then the group, the id and
 * the password.
 */
public class DeviceCreator {

    /**
     * Returns Device.TYPE_INPUT or Device.TYPE_OUTPUT for a complete sign; otherwise tells the
     * player what is wrong and returns -1.
     */
    public int checkDevice(SignChangeEvent _event) {
        int type;
        if (_event.getLine(0).equalsIgnoreCase("[MCNet:IN]")) {
            type = Device.TYPE_INPUT;
        } else if (_event.getLine(0).equalsIgnoreCase("[MCNet:OUT]")) {
            type = Device.TYPE_OUTPUT;
        } else {
            return -1;
        }

        String error = null;
        // Empty lines are checked before formats, and only the first failure is reported. A sign
        // with an empty group and a bad id gets only ERROR_NOGRP.
        if (_event.getLine(1).isEmpty()) {
            error = Strings.ERROR_NOGRP;
        } else if (_event.getLine(2).isEmpty()) {
            error = Strings.ERROR_NOID;
        } else if (_event.getLine(3).isEmpty()) {
            error = Strings.ERROR_NOPASS;
        } else if (!_event.getLine(1).matches("\\w+")) {
            error = Strings.ERROR_FORMAT_GRP;
        } else if (!_event.getLine(2).matches("\\d{1,9}")) {
            error = Strings.ERROR_FORMAT_ID;
        }

        if (error != null) {
            NetPrinter.errorChat(error, _event.getPlayer());
            return -1;
        }
        return type;
    }

    public boolean isRedstoneAttached(SignChangeEvent _event) {
        // Uses the same search as createOutputDevice, so a true result means that method finds a
        // base.
        return getAttachedRedstone(_event.getBlock()) != null;
    }

    public void createInputDevice(SignChangeEvent _event) {
        createDevice(_event, Device.TYPE_INPUT, null, "[MCNet:IN]");
        NetPrinter.infoChat(Strings.INPUT_SAVED, _event.getPlayer());
    }

    public void createOutputDevice(SignChangeEvent _event) {
        // Expects isRedstoneAttached to have been true; with no wire, getAttachedRedstone returns
        // null and getLocation would throw.
        Position base = Position.parsePosition(getAttachedRedstone(_event.getBlock()).getLocation());
        createDevice(_event, Device.TYPE_OUTPUT, base, "[MCNet:OUT]");
        NetPrinter.infoChat(Strings.OUTPUT_SAVED, _event.getPlayer());
    }

    private void createDevice(SignChangeEvent _event, int _type, Position _base, String _line0) {
        Device device = new Device(_type, Integer.parseInt(_event.getLine(2)), _event.getLine(1), _event.getLine(3),
                Position.parsePosition(_event.getBlock().getLocation()), _base);

        // Added to the live list first, then the entire list is saved, not just the new device.
        DeviceHandler.getInstance().getDevices().add(device);
        DeviceFileHandler.getInstance().saveDevices(DeviceHandler.getInstance().getDevices());

        // The aqua line 0 is what DeviceListener.isDevice(Block) knows a device sign by.
        _event.setLine(0, ChatColor.AQUA + _line0);
    }

    private Block getAttachedRedstone(Block _sign) {
        // BlockFace.values() includes SELF and the horizontal diagonals as well as the six direct
        // faces. The first REDSTONE_WIRE in enum order becomes the base, and no other block type
        // counts.
        for (BlockFace face : BlockFace.values()) {
            Block neighbour = _sign.getRelative(face);
            if (neighbour.getType() == Material.REDSTONE_WIRE) {
                return neighbour;
            }
        }
        return null;
    }
}
