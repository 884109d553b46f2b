/*
 * Keeps one Inventory per player name in memory, saves and loads that list as a whole through
 * IOManager, and turns a player's stored inventory into a NetworkPackage. The package carries one
 * "ir" query with parallel ID, amount and data arrays and one low-priority "e" query for each
 * enchanted item, tied to the item by its index.
 */
package com.caltelor.mcnet.handler;

import com.caltelor.mcnet.data.Inventory;
import com.caltelor.mcnet.data.InventoryItem;
import com.caltelor.mcnet.handler.files.IOManager;
import com.caltelor.mcnet.pgen.elements.NetworkPackage;
import com.caltelor.mcnet.pgen.elements.NetworkQuery;
import com.caltelor.mcnet.pgen.elements.QueryPriority;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayerDataHandler {

    private ArrayList<Inventory> inventories = new ArrayList<>();

    public void addInventory(Inventory _inventory) {
        inventories.add(_inventory);
    }

    public boolean containsInventory(String _player) {
        if (getInventory(_player) != null) {
            return true;
        }
        return false;
    }

    public void setInventory(String _player, Inventory _inv) {
        // An unknown player is appended; for a known one every entry with that name is replaced,
        // so duplicate names are all overwritten.
        if (!containsInventory(_player)) {
            addInventory(_inv);
            return;
        }

        for (int i = 0; i < inventories.size(); i++) {
            if (inventories.get(i).getPlayer().equals(_player)) {
                inventories.set(i, _inv);
            }
        }
    }

    public NetworkPackage getInventoryPack(String _user) {
        if (!containsInventory(_user)) {
            // A player with no stored inventory gets an "ir" query with no arguments.
            return new NetworkPackage(new NetworkQuery("ir"));
        }
        Inventory inv = getInventory(_user);
        NetworkPackage p = new NetworkPackage();
        NetworkQuery q = new NetworkQuery("ir");
        String[] idValues = new String[inv.size()];
        String[] amountValues = new String[inv.size()];
        String[] dataValues = new String[inv.size()];

        // The three arrays line up by position. Example: two items with IDs 1 and 4 and amounts 64
        // and 3 give idl ["1","4"] and al ["64","3"], with dat holding each data byte as text.
        for (int i = 0; i < inv.size(); i++) {
            idValues[i] = String.valueOf(inv.get(i).getItemID());
            amountValues[i] = String.valueOf(inv.get(i).getAmount());
            dataValues[i] = String.valueOf(inv.get(i).getData());

            if (inv.get(i).isEnchanted()) {
                // Enchantment queries are added to the package before the "ir" query, which is
                // added last.
                p.addQuery(getEnchantmentQuery(inv.get(i), _user));
            }
        }

        q.addArgument("usr", _user);
        q.addArgument("idl", idValues);
        q.addArgument("al", amountValues);
        q.addArgument("dat", dataValues);

        p.addQuery(q);
        return p;
    }

    public NetworkQuery getEnchantmentQuery(InventoryItem _item, String _user) {
        HashMap<Integer, Integer> enchantments = _item.getEnchantments();
        // Keys are taken once so both arrays follow one order; ench[i] and enchLvlMsg[i] describe
        // the same enchantment, in HashMap iteration order.
        Integer[] ench = enchantments.keySet().toArray(new Integer[enchantments.size()]);
        String[] enchMsg = new String[enchantments.size()];
        String[] enchLvlMsg = new String[enchantments.size()];


        for (int i = 0; i < enchantments.size(); i++) {
            enchMsg[i] = String.valueOf(ench[i]);
            enchLvlMsg[i] = String.valueOf(enchantments.get(ench[i]));
        }

        NetworkQuery enchQuery = new NetworkQuery("e", QueryPriority.LOW);
        enchQuery.addArgument("usr", _user);
        enchQuery.addArgument("nr", String.valueOf(_item.getIndex()));
        enchQuery.addArgument("eid", enchMsg);
        enchQuery.addArgument("el", enchLvlMsg);

        return enchQuery;
    }

    public Inventory getInventory(String _player) {
        for (int i = 0; i < inventories.size(); i++) {
            if (inventories.get(i).getPlayer().equals(_player)) {
                return inventories.get(i);
            }
        }
        return null;
    }

    public void save() {
        IOManager.getInstance().save("plugins/MCNet/Data/playerData.bin", inventories);
    }

    @SuppressWarnings("unchecked")
    public void load() {
        // Replaces the whole list with what IOManager returns, dropping anything added since the
        // last save.
        inventories = (ArrayList<Inventory>) IOManager.getInstance().load("plugins/MCNet/Data/playerData.bin");
    }
}
