/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.inventory;

/** 36 slots; an empty slot holds null. */
public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public ItemStack getItem(int _index) {
        return slots[_index];
    }

    public void setItem(int _index, ItemStack _item) {
        slots[_index] = _item;
    }

    public void clear() {
        java.util.Arrays.fill(slots, null);
    }
}
