/*
 * Stores a world name and block coordinates instead of a Location, so it can be serialized.
 * parsePosition builds one from a Location, and getBlock finds the block again through the running
 * server. compare requires the same world name and all three coordinates.
 */
package com.caltelor.mcnet.serialized;

import com.caltelor.mcnet.main.PluginController;

import java.io.Serializable;

import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * A block's place in a world, kept in devices.bin.
 */
public class Position implements Serializable {

    private static final long serialVersionUID = 1L;

    private String world;
    private int x;
    private int y;
    private int z;

    public Position(String _world, int _x, int _y, int _z) {
        world = _world;
        x = _x;
        y = _y;
        z = _z;
    }

    public static Position parsePosition(Location _location) {
        // getBlockX and its siblings floor the coordinates, so x = -0.5 becomes -1.
        return new Position(_location.getWorld().getName(), _location.getBlockX(), _location.getBlockY(), _location.getBlockZ());
    }

    /**
     * Not an equals override, so List.contains and hash collections don't use it.
     */
    public boolean compare(Position _position) {
        return world.equals(_position.world) && x == _position.x && y == _position.y && z == _position.z;
    }

    public Block getBlock() {
        // The world must be loaded under the saved name for this lookup to find it.
        return PluginController.getInstance().getServer().getWorld(world).getBlockAt(x, y, z);
    }
}
