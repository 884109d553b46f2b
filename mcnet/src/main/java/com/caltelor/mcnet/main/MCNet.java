package com.caltelor.mcnet.main;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class, named in plugin.yml.
 */
public class MCNet extends JavaPlugin {

    @Override
    public void onEnable() {
        PluginController.getInstance().enable(this);
    }

    @Override
    public void onDisable() {
        PluginController.getInstance().disable();
    }
}
