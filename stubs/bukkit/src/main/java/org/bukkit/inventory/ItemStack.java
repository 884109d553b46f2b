/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.material.MaterialData;

/** A stack of items: numeric type id, amount, data byte and enchantment levels; the damage is not kept. */
public class ItemStack {

    private final int typeId;
    private final int amount;
    private final MaterialData data;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(int _typeId, int _amount, short _damage, byte _data) {
        typeId = _typeId;
        amount = _amount;
        data = new MaterialData(_data);
    }

    public int getTypeId() {
        return typeId;
    }

    public int getAmount() {
        return amount;
    }

    public MaterialData getData() {
        return data;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return new LinkedHashMap<>(enchantments);
    }

    public void addEnchantment(Enchantment _enchantment, int _level) {
        enchantments.put(_enchantment, _level);
    }
}
