package com.caltelor.mcnet.network.server;

import com.caltelor.mcnet.handler.files.ConfigFileHandler;
import com.caltelor.mcnet.pgen.elements.NetworkPackage;
import com.caltelor.mcnet.pgen.elements.NetworkQuery;

import net.alveren.network.MultiClientServer;

/**
 * ServerSender: runs the hub that the servers' clients connect to.
 */
public class ServerSender
{
    private MultiClientServer server;

    public ServerSender()
    {
        this.server = new MultiClientServer();
        this.server.addListener(new ClientReceiver(this));
    }

    /**
     * Starts the hub on the port specified in the configs.
     * @return True if successful, otherwise false.
     */
    public boolean startServer()
    {
        return this.server.start(ConfigFileHandler.getInstance().getServerPort());
    }

    /**
     * Stops the hub and all its clients.
     */
    public void stopServer()
    {
        if (this.server.isRunning()) this.server.stop();
    }

    /**
     * Sends the disconnect back to a client, then drops it.
     * @param _ip IP of the client.
     */
    public void disconnectClient(String _ip)
    {
        this.server.send(_ip, new NetworkPackage(new NetworkQuery("cd")).prepare());
        this.server.stop(_ip);
    }

    public MultiClientServer getServer()
    {
        return this.server;
    }
}
