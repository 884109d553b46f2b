package com.caltelor.mcnet.network.client;

import com.caltelor.mcnet.globals.Strings;
import com.caltelor.mcnet.handler.files.ConfigFileHandler;
import com.caltelor.mcnet.main.PluginController;
import com.caltelor.mcnet.netevent.NetEvent;
import com.caltelor.mcnet.pgen.elements.NetworkArg;
import com.caltelor.mcnet.pgen.elements.NetworkPackage;
import com.caltelor.mcnet.pgen.elements.NetworkQuery;
import com.caltelor.mcnet.pgen.exceptions.PackageParseException;
import com.caltelor.mcnet.util.NetPrinter;

import java.util.ArrayList;

import net.alveren.network.event.ClientEvent;
import net.alveren.network.event.ClientListener;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class ServerReceiver implements ClientListener
{
    private ClientSender     handle;

    //Keeps a reference to the owning ClientSender.
    public ServerReceiver(ClientSender _handle)
    {
        this.handle = _handle;
    }

    @Override
    public void onClientConnected(ClientEvent _e)
    {
        // Unused.
    }

    @Override
    public void onClientDisconnect(ClientEvent _e)
    {
       // Unused.
    }

    @Override
    public void onException(ClientEvent _e) 
    {
        // Unused.
    }

    @Override
    public void onServerDisconnect(ClientEvent _e)
    {
        NetPrinter.infoConsole("Client: Server shut down, client disconnected!");

        this.handle.getClient().stop();
    }

    @Override
    public void onServerInput(ClientEvent _e)
    {   
        NetworkPackage p;
        
        try{p = NetworkPackage.extract(_e.getEventMessage());}catch (PackageParseException e)
        {
            NetPrinter.warningConsole("Client: Client received an invalid message, this shouldn't happen!");
            
            return;
        }

        for (int i = 0; i < p.queries().size(); i++)
        {
            NetworkQuery q = p.queries().get(i);

            if (ConfigFileHandler.getInstance().isInDebugMode())
                NetPrinter.infoConsole("Client received: " + q.prepare());
                
            //Process the command by registering the matching event type.
            if (q.getIdent().equals("m"))
            {
                NetEvent e = new NetEvent(q.getArgument("usr").value(0),
                                          q.getArgument("msg").value(0));

                this.handle.registerEvent(0, e);
            }
            else if (q.getIdent().equals("s"))
            {
                //Else the state change command gets processed.
                NetEvent e = new NetEvent(Integer.parseInt(q.getArgument("id").value(0)),
                                          q.getArgument("grp").value(0),
                                          q.getArgument("pw").value(0),
                                          q.getArgument("nr").value(0).equals("1"));

                this.handle.registerEvent(1, e);
            }
            else if (q.getIdent().equals("ir"))
            {
                this.processInventoryRequest(q.getArgument("usr").value(0),
                                             q.getArgument("idl"), q.getArgument("al"),
                                             q.getArgument("dat"));
            }
            else if (q.getIdent().equals("e"))
            {
                this.processEnchReceived(q.getArgument("usr").value(0), 
                                         Integer.parseInt(q.getArgument("nr").value(0)),
                                         q.getArgument("eid").values(),
                                         q.getArgument("el").values());
            }
        }
    }

    /**
     * Processes all enchantments which were received from the server.
     * @param _user Name of Player whose inventory this is.
     * @param _index Exact Index of the Item in the inventory.
     * @param _enchIDs Ids of the enchantments.
     * @param _enchLvls Levels of the enchantments(Order equal to _enchIDs).
     */
    private void processEnchReceived(String _user, int _index, ArrayList<String> _enchIDs, ArrayList<String> _enchLvls)
    {
        Player player = PluginController.getInstance().getServer().getPlayerExact(_user);
        
        if (player == null)
        {
            NetPrinter.warningConsole("A player requested an inventory but logged out in the process.");

            return;
        }
        
        PlayerInventory pInv = player.getInventory();
        ItemStack item = pInv.getItem(_index);
        
        //Add every enchantment to the itemstack. 
        for (int i = 0; i < _enchIDs.size(); i++)
            item.addEnchantment(Enchantment.getById(Integer.parseInt(_enchIDs.get(i))), 
                                Integer.parseInt(_enchLvls.get(i)));
    }

    /**
     * Processes the inventory received from the server.
     * @param _user Name of the player whose inventory it is.
     * @param _itemIDs Ids of all Items in the inventory.
     * @param _itemAmounts Amounts of the items(Order equal to _itemIDs)
     * @param _itemData TypeData of all items(Order equal to _itemIDs)
     */
    private void processInventoryRequest(String _user, NetworkArg _itemIDs,
                                         NetworkArg _itemAmounts,  NetworkArg _itemData)
    {

        Player player = PluginController.getInstance().getServer().getPlayerExact(_user);

        if (player == null)
        {
            NetPrinter.warningConsole("A player requested an inventory but logged out in the process.");

            return;
        }
        
        if (_itemIDs == null && _itemAmounts == null)
        {
            this.handle.sendInventorySave(player);
            
            NetPrinter.infoChat(Strings.INVENTORY_SAVED, player);

            return;
        }

        ArrayList<String> itemIDs = _itemIDs.values();
        ArrayList<String> itemAmounts = _itemAmounts.values();
        ArrayList<String> itemData = _itemData.values();
        //Player inventory gets cleared.
        PlayerInventory pInv = player.getInventory();
        pInv.clear();

        for (int i = 0; i < itemIDs.size(); i++)
        {
            ItemStack tmp = new ItemStack(Integer.parseInt(itemIDs.get(i)),
                                          Integer.parseInt(itemAmounts.get(i)),
                                          (short) 0,
                                          Byte.parseByte(itemData.get(i)));

            pInv.setItem(i, tmp);
        }

        NetPrinter.infoChat(Strings.INVENTORY_REC, player);
    }
}
