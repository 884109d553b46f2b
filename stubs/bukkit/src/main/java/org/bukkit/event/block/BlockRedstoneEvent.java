/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/** The redstone power at a block changed. */
public class BlockRedstoneEvent extends Event {

    private final Block block;
    private final int newCurrent;

    public BlockRedstoneEvent(Block _block, int _newCurrent) {
        block = _block;
        newCurrent = _newCurrent;
    }

    public Block getBlock() {
        return block;
    }

    public int getNewCurrent() {
        return newCurrent;
    }
}
