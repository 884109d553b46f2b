/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.block;

/** The lines of a sign block; setting one writes it on the block. */
public class Sign extends BlockState {

    Sign(Block _block) {
        super(_block);
    }

    public String getLine(int _index) {
        return block.lines[_index];
    }

    public void setLine(int _index, String _line) {
        block.lines[_index] = _line;
    }
}
