/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

/** Remembers every block that was asked for; the others are air. */
public class World {

    private final String name;
    private final Map<String, Block> blocks = new ConcurrentHashMap<>();

    public World(String _name) {
        name = _name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int _x, int _y, int _z) {
        return blocks.computeIfAbsent(_x + "," + _y + "," + _z, key -> new Block(this, _x, _y, _z));
    }
}
