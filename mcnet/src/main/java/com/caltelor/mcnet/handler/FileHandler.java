/*
 * Prepares the plugin's folders and data files at construction and loads their contents into the
 * singletons that use them. Strings are read first, then devices, the config and player data, each
 * step writing a default file when none exists and then reading it back.
 */
package com.caltelor.mcnet.handler;

import com.caltelor.mcnet.handler.files.ConfigFileHandler;
import com.caltelor.mcnet.handler.files.DeviceFileHandler;
import com.caltelor.mcnet.handler.files.StringsFileHandler;
import com.caltelor.mcnet.main.PluginController;
import com.caltelor.mcnet.util.NetPrinter;

import java.io.File;

public class FileHandler {

    private File mainDir;
    private File dataDir;
    private File strings;
    private File devices;
    private File playerData;

    public FileHandler() {
        initDirs();
        initFiles();
    }

    private void initDirs() {
        mainDir = new File("plugins/MCNet");
        dataDir = new File("plugins/MCNet/Data/");

        if (!mainDir.exists()) {
            // mkdir creates only one level, so the main folder must exist before the Data folder
            // inside it is made.
            mainDir.mkdir();
        }

        if (!dataDir.exists()) {
            dataDir.mkdir();
        }
    }

    private void initFiles() {
        initStringFile();
        initDeviceFile();
        initConfigFile();
        initPlayerDataFile();
    }

    private void initStringFile() {
        strings = new File("plugins/MCNet", "strings.txt");

        if (!strings.exists()) {
            NetPrinter.warningConsole("strings.txt not found! Writing...");
            StringsFileHandler.getInstance().writeDefaultMessages(strings);
        } else {
            NetPrinter.infoConsole("strings.txt found! Reading...");
        }

        StringsFileHandler.getInstance().readMessages(strings);
        // initMessages copies the map filled by readMessages into Strings, so it has to run after
        // the read.
        StringsFileHandler.getInstance().initMessages();
    }

    private void initDeviceFile() {
        devices = new File("plugins/MCNet/Data/", "devices.bin");

        if (!devices.exists()) {
            NetPrinter.warningConsole("devices.bin not found! Creating...");
            // A missing file is created by saving DeviceHandler's current list, so the load below
            // reads the file just written.
            DeviceFileHandler.getInstance().saveDevices(DeviceHandler.getInstance().getDevices());
        } else {
            NetPrinter.infoConsole("devices.bin found! Reading...");
        }

        DeviceHandler.getInstance().setDevices(DeviceFileHandler.getInstance().loadDevices());
    }

    private void initPlayerDataFile() {
        playerData = new File("plugins/MCNet/Data/playerData.bin");

        if (!playerData.exists()) {
            NetPrinter.warningConsole("playerData.bin not found, writing...");
            // Same pattern as devices: the handler's current inventories are saved to create the
            // file, then load below replaces the in-memory list with the file's contents.
            PluginController.getInstance().getPlayerHandler().save();
        } else {
            NetPrinter.infoConsole("playerData.bin found, reading...");
        }

        PluginController.getInstance().getPlayerHandler().load();
    }

    private void initConfigFile() {
        ConfigFileHandler.getInstance().checkConfigFile();
    }
}
