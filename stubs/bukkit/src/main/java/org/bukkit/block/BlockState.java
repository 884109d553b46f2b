/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.block;

public class BlockState {

    protected final Block block;

    BlockState(Block _block) {
        block = _block;
    }
}
