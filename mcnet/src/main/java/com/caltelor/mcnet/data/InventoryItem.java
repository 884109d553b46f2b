/*
 * Holds one stored inventory entry: its position in the owning Inventory's list, item ID, stack
 * amount and data byte, plus a map of enchantment type to level that PlayerDataHandler turns into
 * separate network queries.
 */
package com.caltelor.mcnet.data;

import java.io.Serializable;
import java.util.HashMap;

public class InventoryItem implements Serializable {

    private static final long serialVersionUID = 3409310136503251141L;
    private int index;
    private int itemID;
    private int amount;
    private byte data;
    private short durability;
    /**
     * Keyed by enchantment type; adding the same type again overwrites its level, so each type
     * appears at most once.
     */
    private HashMap<Integer, Integer> enchantments = new HashMap<>();

    public InventoryItem(int _index, int _ID, int _amount, byte _data) {
        index = _index;
        itemID = _ID;
        amount = _amount;
        data = _data;
    }

    public int getIndex() {
        return index;
    }

    public int getItemID() {
        return itemID;
    }

    public int getAmount() {
        return amount;
    }

    public byte getData() {
        return data;
    }

    public boolean isEnchanted() {
        if (enchantments.size() > 0) {
            return true;
        }
        return false;
    }

    public void addEnchantment(int _type, int _level) {
        enchantments.put(_type, _level);
    }

    public HashMap<Integer, Integer> getEnchantments() {
        return enchantments;
    }
}
