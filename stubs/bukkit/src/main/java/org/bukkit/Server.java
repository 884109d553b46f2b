/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/** The game server: its players, one world named "world", and the plug-in manager. */
public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final World world = new World("world");

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayerExact(String _name) {
        return players.get(_name);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public World getWorld(String _name) {
        return world.getName().equals(_name) ? world : null;
    }

    public void addPlayer(Player _player) {
        players.put(_player.getName(), _player);
    }

    public void removePlayer(Player _player) {
        players.remove(_player.getName());
    }
}
