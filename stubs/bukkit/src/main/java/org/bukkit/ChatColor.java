/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit;

public enum ChatColor {
    AQUA('b'), RED('c');

    private final char code;

    ChatColor(char _code) {
        code = _code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
