package com.caltelor.mcnet.network.client;

import com.caltelor.mcnet.handler.files.ConfigFileHandler;
import com.caltelor.mcnet.netevent.NetEvent;
import com.caltelor.mcnet.netevent.NetEventQueueWorker;
import com.caltelor.mcnet.netevent.NetListener;
import com.caltelor.mcnet.pgen.elements.NetworkPackage;
import com.caltelor.mcnet.pgen.elements.NetworkQuery;
import com.caltelor.mcnet.pgen.elements.QueryPriority;
import com.caltelor.mcnet.util.NetPrinter;

import java.util.ArrayList;
import java.util.Map;

import net.alveren.network.Client;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * ClientSender: Provides the client with functions to communicate with the
 * server.
 */
public class ClientSender
{
    /**
     * Client instance.
     */
    private Client client;
    /**
     * NetEventQueueWorker.
     */
    private NetEventQueueWorker netEventQueueWorker;

    /**
     * Default Constructor: Creates an instance with a new client.
     */
    public ClientSender()
    {
        this.client = new Client();
        this.client.addListener(new ServerReceiver(this));
        this.netEventQueueWorker = new NetEventQueueWorker();
    }

    /**
     * Connects the Client to ip and port specified in the configs.
     * @return True if successful, otherwise false(Already connected).
     */
    public boolean connectClient()
    {
        if (this.client.isRunning()) return false;

        if (!this.client.start(ConfigFileHandler.getInstance().getIP(), ConfigFileHandler.getInstance().getIPPort()))
            return false;
        else
        {
            this.client.send(new NetworkPackage(new NetworkQuery("cc")).prepare());

            return true;
        }
    }

    /**
     * Disconnects the Client. 
     * @return True if successful, otherwise false(Not connected).
     */
    public boolean disconnectClient()
    {
        if (!this.client.isRunning()) return false;

        this.client.send(new NetworkPackage(new NetworkQuery("cd")).prepare());

        this.client.stop();

        return true;
    }

    /**
     * Checks if the Client is connected.
     * @return True if it is, otherwise false.
     */
    public boolean isClientConnected()
    {
        return this.client.isRunning();
    }

    /**
     * Sends a message(Command/Cmd) to the server.
     * @param _playerName Name of the Player who caused the event.
     * @param _msg Message which should be sent to the other server plugins.
     */
    public void sendPlayerMessage(String _playerName, String _msg)
    {
        if (!this.isClientConnected())
        {
            if (ConfigFileHandler.getInstance().isInDebugMode())
                NetPrinter.infoConsole("Tried to send chat message but client is not connected.");
                
            return;
        }

        NetworkQuery q = new NetworkQuery("m");
        q.addArgument("usr",_playerName);
        q.addArgument("msg",_msg);

        String msg = new NetworkPackage(q).prepare();

        if (ConfigFileHandler.getInstance().isInDebugMode())
            NetPrinter.infoConsole("Sending query to server: " + msg);
        
        this.client.send(msg);
    }

    /**
     * Sends a state change(Lamp switches) to the server.
     * @param _id Id of the lamp.
     * @param _grp Name of he group which the lamp is in.
     * @param _pwd Password of the group.
     * @param _state New state of the lamp.
     */
    public void sendStateChanged(int _id, String _grp, String _pwd, boolean _state)
    {
        if (!this.isClientConnected())
        {
            if (ConfigFileHandler.getInstance().isInDebugMode())
                NetPrinter.infoConsole("Tried to send state change but client is not connected.");

            return;
        }

        NetworkQuery q = new NetworkQuery("s");
        q.addArgument("grp",_grp);
        q.addArgument("pw",_pwd);
        q.addArgument("nr",(_state ? "1" : "0"));
        q.addArgument("id",String.valueOf(_id));

        String msg = new NetworkPackage(q).prepare();

        if (ConfigFileHandler.getInstance().isInDebugMode())
            NetPrinter.infoConsole("Sending query to server: " + msg);

        this.client.send(msg);
    }

    /**
     * Sends a message to the server which inventory should be sent.
     * @param _playerName Name of the Player
     */
    public void sendInventoryRequest(String _playerName)
    {
        if (!this.isClientConnected())
        {
            if (ConfigFileHandler.getInstance().isInDebugMode())
                NetPrinter.infoConsole("Tried to send inventory request but client is not connected.");

            return;
        }
        
        NetworkQuery q = new NetworkQuery("ir");
        q.addArgument("usr",_playerName);

        String msg = new NetworkPackage(q).prepare();

        if (ConfigFileHandler.getInstance().isInDebugMode())
            NetPrinter.infoConsole("Sending query to server: " + msg);

        this.client.send(msg);
    }

    /**
     * Sends a message to server which inventory should be saved.
     * @param _player Player whose inventory should be sent.
     */
    public void sendInventorySave(Player _player)
    {
        if (!this.isClientConnected())
        {
            if (ConfigFileHandler.getInstance().isInDebugMode())
                NetPrinter.infoConsole("Tried to send inventory save but client is not connected.");

            return;
        }

        this.client.send(this.getPackageForInventory(_player).prepare());
    }

    /**
     * Registers a NetListener so it will receive NetEvents once received from
     * the  ServerReceiver.
     * @param _listener NetListener which should be added.
     */
    public void addNetListener(NetListener _listener)
    {
        this.netEventQueueWorker.addNetListener(_listener);
    }

    /**
     * Removes a NetListener, which will remove it from the queue worker.
     * @param _listener NetListener which should be removed.
     */
    public void removeNetListener(NetListener _listener)
    {
        this.netEventQueueWorker.removeNetListener(_listener);
    }

    /**
     * Adds a NetEvent to one of the queues in the queue worker. Also starts
     * the worker if not already happened.
     * @param _type Determines to which queue the event should be added.
     * @param _e Event which should be added to the queue.
     */
    public void registerEvent(int _type, NetEvent _e)
    {
        switch (_type)
        {
            case 0:
                this.netEventQueueWorker.addMessageReceivedEvent(_e);
                break;
            case 1:
                this.netEventQueueWorker.addStateChangedEvent(_e);
                break;
        }

        this.netEventQueueWorker.start();
    }

    /**
     * Getter for the Client. Needed by the ServerReceiver.
     * @return Client instance of this handler.
     */
    public Client getClient()
    {
        return this.client;
    }

    /**
     * Method which converts the inventory of a Player to a NetworkPackage.
     * @param _player Player whose inventory should be transformed.
     * @return NetworkPackage filled with all inventory items of {@code _player}.
     */
    private NetworkPackage getPackageForInventory(Player _player)
    {
        //Get inventory. 
        ItemStack[] rawInv = _player.getInventory().getContents();
        ArrayList<ItemStack> tmpInv = new ArrayList<>();
        //Clear out all emtpy items, if not the size would match the size of the
        //player inventory which would be incorrect.
        for (int i = 0; i < rawInv.length; i++)
        {
            if (rawInv[i] != null)
                tmpInv.add(rawInv[i]);
        }
        ItemStack[] inv = tmpInv.toArray(new ItemStack[tmpInv.size()]);
        
        NetworkPackage p = new NetworkPackage();
        NetworkQuery qItem = new NetworkQuery("is");

        //Inventory has to go into more than one network arguments.
        String[] idValues = new String[inv.length];
        String[] amountValues = new String[inv.length];
        String[] dataValues = new String[inv.length];
        NetworkQuery qEnch = null;

        for (int i = 0; i < inv.length; i++)
        {
            idValues[i] = String.valueOf(inv[i].getTypeId());
            amountValues[i]  = String.valueOf(inv[i].getAmount());
            dataValues[i] = String.valueOf(inv[i].getData().getData());

            qEnch = getEnchantmentQuery(inv[i], i, _player.getName());

            //If the item has enchants, the enchantment query gets added.
            if (qEnch != null)
                p.addQuery(qEnch);
        }

        qItem.addArgument("usr",_player.getName());
        qItem.addArgument("idl",idValues);
        qItem.addArgument("al",amountValues);
        qItem.addArgument("dat",dataValues);

        p.addQuery(qItem);

        return p;
    }

    /**
     * Method which converts the enchantments of an item to a NetworkQuery.
     * @param _item ItemStack whose enchantments should be converted.
     * @param _currentIndex Inventory Index of the ItemStack.
     * @param _user Name of the Player whose inventory it is(Will be needed at
     *              the server).
     * @return Null if no enchantments are in the item, otherwise a 
     *         NetworkQuery filled with all enchantments.
     */
    public NetworkQuery getEnchantmentQuery(ItemStack _item, int _currentIndex, String _user)
    {   
        if (_item.getEnchantments().isEmpty()) return null;

        //Get the enchantments of the item.
        Map<Enchantment, Integer> enchantments = _item.getEnchantments();
        //Put the enchantments in an array.
        Enchantment[] ench = enchantments.keySet().toArray(new Enchantment[enchantments.size()]);
        
        String[] enchMsg = new String[enchantments.size()]; 
        //Enchantment levels.
        String[] enchLvlMsg = new String[enchantments.size()];

        //Go through all the enchantments and add id and level to arrays.
        for (int i = 0; i < enchantments.size(); i++)
        {
            enchMsg[i] = String.valueOf(ench[i].getId());
            enchLvlMsg[i] = String.valueOf(enchantments.get(ench[i]));
        }

        NetworkQuery enchQuery = new NetworkQuery("e", QueryPriority.LOW);
        enchQuery.addArgument("usr",_user);
        //Extra info on which Item in the inventory the enchantment is on.
        enchQuery.addArgument("nr", String.valueOf(_currentIndex));
        enchQuery.addArgument("eid",enchMsg);
        enchQuery.addArgument("el",enchLvlMsg);

        return enchQuery;
    } 
}
