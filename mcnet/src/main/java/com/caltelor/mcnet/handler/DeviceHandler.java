/*
 * Keeps the one in-memory device list shared by the listeners, DeviceCreator and the save on
 * disable. getDevices returns the live list, so callers' adds and removes change it directly.
 */
package com.caltelor.mcnet.handler;

import com.caltelor.mcnet.data.Device;

import java.util.ArrayList;

/**
 * Holds the devices of this server.
 */
public class DeviceHandler {

    private static DeviceHandler instance;
    private ArrayList<Device> devices = new ArrayList<>();

    public ArrayList<Device> getDevices() {
        return devices;
    }

    /**
     * Replaces the list; references taken earlier still point at the old one.
     */
    public void setDevices(ArrayList<Device> _devices) {
        devices = _devices;
    }

    public static DeviceHandler getInstance() {
        if (instance == null) {
            instance = new DeviceHandler();
        }
        return instance;
    }
}
