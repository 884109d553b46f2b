/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

public class Player {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String _name) {
        name = _name;
    }

    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Chat shown to this player, printed so that a run can be read. */
    public void sendMessage(String _message) {
        System.out.println("[to " + name + "] " + _message);
    }
}
