/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/** A plug-in's main class; its folder is plugins/<name> below the folder the server runs in. */
public abstract class JavaPlugin {

    private Server server;
    private String name;
    private FileConfiguration config;

    /** Called by the server before onEnable. */
    public final void init(Server _server, String _name) {
        server = _server;
        name = _name;
    }

    public Server getServer() {
        return server;
    }

    private File getConfigFile() {
        return new File("plugins/" + name, "config.yml");
    }

    /** Copies the config.yml bundled with the plug-in to its folder when it is missing there. */
    public void saveDefaultConfig() {
        File file = getConfigFile();
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException ex) {
            System.err.println("Could not save config.yml of " + name + ": " + ex);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads the plug-in's config.yml again; a missing or unreadable file gives an empty configuration. */
    public void reloadConfig() {
        config = new FileConfiguration();
        try {
            config.load(getConfigFile());
        } catch (IOException ex) {
            System.err.println("Could not load config.yml of " + name + ": " + ex);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
