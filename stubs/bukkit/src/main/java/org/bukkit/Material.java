/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit;

public enum Material {
    AIR, SIGN_POST, REDSTONE_WIRE
}
