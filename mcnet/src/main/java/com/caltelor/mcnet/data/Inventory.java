package com.caltelor.mcnet.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Store the inventory IDs of a player.
 *
 */
public class Inventory implements Serializable {

    private static final long serialVersionUID = -8377429240035027798L;

    private String playerName;
    private ArrayList<InventoryItem> inventory = new ArrayList<>();

    public Inventory(String _playerName) {
        playerName = _playerName;
    }

    public void addInventoryItem(InventoryItem _slot) {
        inventory.add(_slot);
    }

    public String getPlayer() {
        return playerName;
    }

    public int size() {
        return inventory.size();
    }

    public InventoryItem get(int _index) {
        return inventory.get(_index);
    }

    /**
     * Builds one InventoryItem per filled slot of the player's inventory contents, in slot order.
     * Empty slots are null and left out, as ClientSender leaves them out, so the position in this
     * list is the index stored in each item.
     */
    public static Inventory parseInventory(Player _player) {
        ItemStack[] rawInv = _player.getInventory().getContents();
        Inventory inventory = new Inventory(_player.getName());
        for (int i = 0; i < rawInv.length; i++) {
            if (rawInv[i] == null) {
                continue;
            }
            // Only type id, amount and data byte are taken from each stack; enchantments are not
            // copied into the item here.
            inventory.addInventoryItem(new InventoryItem(inventory.size(), rawInv[i].getTypeId(), rawInv[i].getAmount(), rawInv[i].getData().getData()));
        }
        return inventory;
    }
}
