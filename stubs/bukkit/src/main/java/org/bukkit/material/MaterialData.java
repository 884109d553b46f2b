/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.material;

public class MaterialData {

    private final byte data;

    public MaterialData(byte _data) {
        data = _data;
    }

    public byte getData() {
        return data;
    }
}
