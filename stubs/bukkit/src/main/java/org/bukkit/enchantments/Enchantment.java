/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.enchantments;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An enchantment known by its numeric id; one instance per id. */
public class Enchantment {

    private static final Map<Integer, Enchantment> BY_ID = new ConcurrentHashMap<>();
    private final int id;

    private Enchantment(int _id) {
        id = _id;
    }

    public int getId() {
        return id;
    }

    public static Enchantment getById(int _id) {
        return BY_ID.computeIfAbsent(_id, Enchantment::new);
    }
}
