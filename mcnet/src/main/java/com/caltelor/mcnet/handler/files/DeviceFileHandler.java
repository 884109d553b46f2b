/*
 * Saves and loads the device list as one serialized object through IOManager's shared BinarySaver.
 * Each save passes the full list.
 */
package com.caltelor.mcnet.handler.files;

import com.caltelor.mcnet.data.Device;

import java.util.ArrayList;

/**
 * Keeps the devices in plugins/MCNet/Data/devices.bin.
 */
public class DeviceFileHandler {

    private static final String PATH = "plugins/MCNet/Data/devices.bin";
    private static DeviceFileHandler instance;

    public void saveDevices(ArrayList<Device> _devices) {
        IOManager.getInstance().save(PATH, _devices);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Device> loadDevices() {
        // Whatever load returns is cast to the list type. When the file can't be read, this is
        // null, and callers must handle that.
        return (ArrayList<Device>) IOManager.getInstance().load(PATH);
    }

    public static DeviceFileHandler getInstance() {
        if (instance == null) {
            instance = new DeviceFileHandler();
        }
        return instance;
    }
}
