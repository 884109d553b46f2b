/*
 * Handles every message a client sends to the server. Each message is parsed into a package, and
 * its queries are dispatched by identifier: "cc" registers the sender's IP, "cd" disconnects and
 * unregisters it, "ir", "is" and "e" read or store player inventories through the player data
 * handler, and any other query is relayed to each registered IP, the sender included. The list of
 * registered IPs is shared by the input, disconnect and exception callbacks. Enchantment queries
 * look up an inventory that an earlier "is" query stored for that user.
 */
package com.caltelor.mcnet.network.server;

import com.caltelor.mcnet.data.Inventory;
import com.caltelor.mcnet.data.InventoryItem;
import com.caltelor.mcnet.handler.PlayerDataHandler;
import com.caltelor.mcnet.handler.files.ConfigFileHandler;
import com.caltelor.mcnet.main.PluginController;
import com.caltelor.mcnet.pgen.elements.NetworkPackage;
import com.caltelor.mcnet.pgen.elements.NetworkQuery;
import com.caltelor.mcnet.pgen.exceptions.PackageParseException;
import com.caltelor.mcnet.util.NetPrinter;

import java.util.ArrayList;

import net.alveren.network.event.MultiClientServerEvent;
import net.alveren.network.event.MultiClientServerListener;

public class ClientReceiver implements MultiClientServerListener 
{
    /**
     * Owning sender, used both to disconnect clients and to reach the underlying server for
     * replies and relays.
     */
    private ServerSender         handle;
    
    //All clients who has connected.
    private ArrayList<String>    connectedClients;

    //Default Constructor.     
    public ClientReceiver(ServerSender _handle)
    {
        // IPs of clients that sent a "cc" query. These are the only relay targets, and the
        // contains check on "cc" keeps each IP in the list at most once.
        this.connectedClients = new ArrayList<>();

        this.handle = _handle;
    }

    @Override
    public void onClientConnected(MultiClientServerEvent _e) 
    {
        // A raw connection alone does not add the IP to the relay list; only a "cc" query does.
        NetPrinter.infoConsole("Server: A Client connected to the Server(" + _e.getIP() + ")!");
    }

    @Override
    public void onClientDisconnected(MultiClientServerEvent _e)
    {
        NetPrinter.infoConsole("Server: Client(" + _e.getIP() + ") disconnected!");
        // Removes the IP if present and does nothing otherwise, so a client that already sent "cd"
        // is not affected twice.
        this.connectedClients.remove(_e.getIP());
    }
    
    @Override
    public void onClientInput(MultiClientServerEvent _e) 
    {
        NetworkPackage p;

        // On a parse failure the whole message is dropped, so none of its queries run.
        try{p = NetworkPackage.extract(_e.getEventMessage());}catch(PackageParseException except)
        {
            NetPrinter.warningConsole("Server: Server received an invalid message, this shouldn't happen!");
            
            //Invalid packages won't be processed.
            return;
        }

        // Queries run in the order they appear in the package, each one independently of the
        // others.
        for (int i = 0; i < p.queries().size(); i++)
        {
            NetworkQuery q = p.queries().get(i);

            if (ConfigFileHandler.getInstance().isInDebugMode())
                NetPrinter.infoConsole("Server received: " + q.prepare());
                
            if (q.getIdent().equals("cd"))
            {
                //If disconnect message was received, remove client after
                //sending disconnect back to client.
                this.handle.disconnectClient(_e.getIP());
                this.connectedClients.remove(_e.getIP());
            }
            else if (q.getIdent().equals("cc"))
            {
                //Add a new client to ips, once.
                if (!this.connectedClients.contains(_e.getIP()))
                    this.connectedClients.add(_e.getIP());
            }
            else if (q.getIdent().equals("ir"))
                this.processInventoryRequest(_e.getIP(), q.getArgument("usr").value(0));
            else if (q.getIdent().equals("is"))
            {
                // idl, al and dat are parallel lists: position i in each describes the same item.
                this.processInventorySave(q.getArgument("usr").value(0), 
                                          q.getArgument("idl").values(), 
                                          q.getArgument("al").values(), 
                                          q.getArgument("dat").values());
            }
            else if (q.getIdent().equals("e"))
            {
                // nr is the item's position in the inventory stored by an earlier "is" query, not
                // a raw slot number.
                this.processEnchReceived(q.getArgument("usr").value(0), 
                                         Integer.parseInt(q.getArgument("nr").value(0)), 
                                         q.getArgument("eid").values(), 
                                         q.getArgument("el").values());
            }
            else
            {
                //Send the received query back to the clients.
                for (int x = 0; x < this.connectedClients.size(); x++)
                    this.handle.getServer().send(this.connectedClients.get(x), new NetworkPackage(q).prepare());
            }
        }
    }

    private void processInventoryRequest(String _clientIP, String _user)
    {
        PlayerDataHandler pHandler = PluginController.getInstance().getPlayerHandler();

        if (ConfigFileHandler.getInstance().isInDebugMode())
            NetPrinter.infoConsole("Server: " + _user +" requested his inventory from the server.");
                
        if (!pHandler.containsInventory(_user))
        {
            // No saved inventory exists, so the reply carries only usr. ServerReceiver sees no idl
            // or al arguments and answers by sending the player's current inventory to be saved.
            NetworkQuery q = new NetworkQuery("ir");
            q.addArgument("usr",_user);

            this.handle.getServer().send(_clientIP, new NetworkPackage(q).prepare());
        }
        else
            this.handle.getServer().send(_clientIP, pHandler.getInventoryPack(_user).prepare());
    }

    private void processInventorySave(String _user, ArrayList<String> _itemIDs, 
                                      ArrayList<String> _itemAmounts, ArrayList<String> _data)
    {
        if (ConfigFileHandler.getInstance().isInDebugMode())
            NetPrinter.infoConsole("Server: Saving " + _user + "'s inventory...");
        
        PlayerDataHandler pHandler = PluginController.getInstance().getPlayerHandler();
        // A fresh Inventory replaces any earlier one for this user. For example, idl ["1","3"], al
        // ["64","12"] and dat ["0","0"] give item 0 with id 1 and amount 64, and item 1 with id 3
        // and amount 12. ClientSender skips empty slots before building these lists, so the
        // indexes count only filled slots.
        Inventory inv = new Inventory(_user);

        for (int i = 0; i < _itemIDs.size(); i++)
        {
            inv.addInventoryItem(new InventoryItem(i,Integer.parseInt(_itemIDs.get(i)), 
                Integer.parseInt(_itemAmounts.get(i)), Byte.parseByte(_data.get(i))));
        }

        pHandler.setInventory(_user, inv);

        if (ConfigFileHandler.getInstance().isInDebugMode())
            NetPrinter.infoConsole("Server: " + _user + "'s inventory was saved on the server.");
    }

    /**
     * Processes all enchantments which were saved from a player's inventory.
     * @param _user Name of Player whose inventory this is.
     * @param _index Exact Index of the Item in the inventory.
     * @param _enchIDs Ids of the enchantments.
     * @param _enchLvl Levels of the enchantments(Order equal to _enchIDs).
     */
    private void processEnchReceived(String _user, int _index, 
                               ArrayList<String> _enchIDs, ArrayList<String> _enchLvl)
    {
        if (ConfigFileHandler.getInstance().isInDebugMode())
            NetPrinter.infoConsole("Server: Adding enchantments for " + _user + "'s inventory...");

        PlayerDataHandler pHandler = PluginController.getInstance().getPlayerHandler();
        
        //Get inventory of player with Name _user.
        Inventory inv = pHandler.getInventory(_user);

        // Enchantment ids and levels are paired by position, and every pair is added to the same
        // item.
        for (int i = 0; i < _enchIDs.size(); i++)
            inv.get(_index).addEnchantment(Integer.parseInt(_enchIDs.get(i)), 
                                           Integer.parseInt(_enchLvl.get(i)));

    }

    /**
     * Drops the IP from the relay list. It becomes a relay target again only after it sends
     * another "cc" query.
     */
    @Override
    public void onException(MultiClientServerEvent _e) 
    {
        //Stop sending to a client that caused an exception.
        if (this.connectedClients.contains(_e.getIP()))
            this.connectedClients.remove(_e.getIP());
    }

    //Unused.
    @Override
    public void onServerStarted(MultiClientServerEvent _e){}

    @Override
    public void onServerStopped(MultiClientServerEvent _e){}
    
}
