/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** A player wrote the lines on a sign; the lines as they are after the event go on the sign. */
public class SignChangeEvent extends Event {

    private final Block block;
    private final Player player;
    private final String[] lines;

    public SignChangeEvent(Block _block, Player _player, String[] _lines) {
        block = _block;
        player = _player;
        lines = _lines;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }

    public String getLine(int _index) {
        return lines[_index];
    }

    public void setLine(int _index, String _line) {
        lines[_index] = _line;
    }
}
