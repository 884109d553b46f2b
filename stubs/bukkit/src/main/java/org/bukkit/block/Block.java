/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** One block of a world: its type, its redstone power (0 to 15) and, for a sign, its four lines. */
public class Block {

    private final World world;
    private final int x, y, z;
    private volatile Material type = Material.AIR;
    private volatile int power;
    final String[] lines = {"", "", "", ""};

    public Block(World _world, int _x, int _y, int _z) {
        world = _world;
        x = _x;
        y = _y;
        z = _z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material _type) {
        type = _type;
    }

    public int getBlockPower() {
        return power;
    }

    public void setBlockPower(int _power) {
        power = _power;
    }

    public BlockState getState() {
        return type == Material.SIGN_POST ? new Sign(this) : new BlockState(this);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace _face) {
        return world.getBlockAt(x + _face.modX, y + _face.modY, z + _face.modZ);
    }
}
