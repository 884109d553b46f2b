/*
 * Reads plugin settings from the config held by PluginController, through one lazily created
 * shared instance. checkConfigFile writes the default config when the file is absent and loads it;
 * the getters then read keys under General, Server and Client.
 */
package com.caltelor.mcnet.handler.files;

import com.caltelor.mcnet.main.PluginController;
import com.caltelor.mcnet.util.NetPrinter;

import java.io.File;

public class ConfigFileHandler {

    private static ConfigFileHandler instance;

    private ConfigFileHandler() {
    }

    public boolean checkConfigFile() {
        File config = new File("plugins/MCNet/config.yml");
        try {
            if (!config.exists()) {
                PluginController.getInstance().saveDefaultConfig();
            }
            PluginController.getInstance().getConfigFile().load(config);
            return true;
        } catch (Exception _ex) {
            // Any failure while writing or loading lands here; it is logged with the exception
            // type and reported as a false return.
            NetPrinter.errorConsole("Error occurd while loading config-file(" + _ex.getClass().getSimpleName() + "): " + _ex.getMessage());
        }
        return false;
    }

    public void reload() {
        // Delegates to PluginController's reloadConfig; the File-based load in checkConfigFile is
        // not repeated here.
        PluginController.getInstance().reloadConfig();
    }

    public boolean isUsingPerms() {
        return PluginController.getInstance().getConfigFile().getBoolean("General.UsePerms");
    }

    public boolean isChatEnabled() {
        return PluginController.getInstance().getConfigFile().getBoolean("General.EnableServerChat");
    }

    public boolean isInventoryShareEnabled() {
        return PluginController.getInstance().getConfigFile().getBoolean("General.InventorySharing");
    }

    public boolean isDeviceUsageEnabled() {
        return PluginController.getInstance().getConfigFile().getBoolean("General.Devices");
    }

    public boolean isInDebugMode() {
        return PluginController.getInstance().getConfigFile().getBoolean("General.DebugMode");
    }

    public boolean isAutoStartEnabled() {
        return PluginController.getInstance().getConfigFile().getBoolean("Server.AutoStart");
    }

    public boolean isAutoConnectEnabled() {
        return PluginController.getInstance().getConfigFile().getBoolean("Server.AutoConnect");
    }

    public int getServerPort() {
        return PluginController.getInstance().getConfigFile().getInt("Server.Port");
    }

    public String getIP() {
        // Client.IP holds host and port joined by a colon; "localhost:25566" gives "localhost"
        // here.
        String[] tmpSplitArray = PluginController.getInstance().getConfigFile().getString("Client.IP").split(":");
        return tmpSplitArray[0];
    }

    public int getIPPort() {
        String[] tmpSplitArray = PluginController.getInstance().getConfigFile().getString("Client.IP").split(":");
        // With "localhost:25566" this gives 25566; a value without a colon throws
        // ArrayIndexOutOfBoundsException and a non-numeric port throws NumberFormatException.
        return Integer.parseInt(tmpSplitArray[1]);
    }

    public static ConfigFileHandler getInstance() {
        // Created on first call and reused afterward.
        if (instance == null) {
            instance = new ConfigFileHandler();
        }
        return instance;
    }
}
