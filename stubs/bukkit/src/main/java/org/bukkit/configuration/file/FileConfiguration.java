/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A YAML file read by dotted paths such as "General.DebugMode"; a missing key reads as false, 0 or null. */
public class FileConfiguration {

    private Object root;

    public void load(File _file) throws IOException {
        try (Reader reader = Files.newBufferedReader(_file.toPath())) {
            root = new Yaml().load(reader);
        }
    }

    private Object get(String _path) {
        Object node = root;
        for (String key : _path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    public boolean getBoolean(String _path) {
        return Boolean.TRUE.equals(get(_path));
    }

    public int getInt(String _path) {
        Object value = get(_path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String _path) {
        Object value = get(_path);
        return value == null ? null : value.toString();
    }
}
