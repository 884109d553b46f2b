/*
 * Singleton that starts the plug-in's parts on enable, stops them on disable, and gives other
 * classes the server, config and senders. enable runs in a fixed order: player data and files,
 * then the hub and client senders, then the listeners, then the optional auto start and auto
 * connect. disable drops the client before stopping the hub, then saves player data and devices.
 * Until enable runs, every field is null.
 */
package com.caltelor.mcnet.main;

import com.caltelor.mcnet.event.derived.DeviceListener;
import com.caltelor.mcnet.event.derived.ReceiveListener;
import com.caltelor.mcnet.event.derived.ShareListener;
import com.caltelor.mcnet.handler.DeviceHandler;
import com.caltelor.mcnet.handler.FileHandler;
import com.caltelor.mcnet.handler.PlayerDataHandler;
import com.caltelor.mcnet.handler.files.ConfigFileHandler;
import com.caltelor.mcnet.handler.files.DeviceFileHandler;
import com.caltelor.mcnet.network.client.ClientSender;
import com.caltelor.mcnet.network.server.ServerSender;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Sets the plug-in's parts going and holds them.
 */
public class PluginController {

    private static PluginController instance;

    private MCNet plugin;
    private PlayerDataHandler playerHandler;
    private ServerSender serverSender;
    private ClientSender clientSender;

    public void enable(MCNet _plugin) {
        // Set first because later steps reach the server and config through plugin.
        plugin = _plugin;
        // FileHandler saves and loads the player data, so its handler comes first.
        playerHandler = new PlayerDataHandler();
        new FileHandler();

        // Both senders exist before the listeners are registered, because the listeners reach the
        // client through getClientSender.
        serverSender = new ServerSender();
        clientSender = new ClientSender();

        new DeviceListener().register(_plugin, getServer().getPluginManager());
        getServer().getPluginManager().registerEvents(new ShareListener(), _plugin);
        // Hub messages reach ReceiveListener only through the client, so they act here only while
        // it is connected.
        clientSender.addNetListener(new ReceiveListener());

        // The hub starts before the client connects, so a server that is both, as in the test, can
        // connect to itself.
        if (ConfigFileHandler.getInstance().isAutoStartEnabled()) {
            serverSender.startServer();
        }
        if (ConfigFileHandler.getInstance().isAutoConnectEnabled()) {
            clientSender.connectClient();
        }
    }

    public void disable() {
        // The client goes first, so this server's own client leaves before its hub stops.
        clientSender.disconnectClient();
        serverSender.stopServer();
        playerHandler.save();
        // Saves the list once more so the file matches the devices held at shutdown.
        DeviceFileHandler.getInstance().saveDevices(DeviceHandler.getInstance().getDevices());
    }

    public PlayerDataHandler getPlayerHandler() {
        return playerHandler;
    }

    public ClientSender getClientSender() {
        return clientSender;
    }

    /**
     * These accessors delegate to JavaPlugin and need enable to have set plugin.
     */
    public FileConfiguration getConfigFile() {
        return plugin.getConfig();
    }

    public void saveDefaultConfig() {
        plugin.saveDefaultConfig();
    }

    public void reloadConfig() {
        plugin.reloadConfig();
    }

    public Server getServer() {
        return plugin.getServer();
    }

    public static PluginController getInstance() {
        if (instance == null) {
            instance = new PluginController();
        }
        return instance;
    }
}
