/* A stand-in for the Bukkit server API: only what the MCNet plug-in calls, for the example host and the tests. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void registerEvents(Listener _listener, JavaPlugin _plugin) {
        listeners.add(_listener);
    }

    /** Calls every registered @EventHandler method whose parameter takes the event; a handler's failure is reported. */
    public void callEvent(Event _event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(_event)) {
                    try {
                        method.invoke(listener, _event);
                    } catch (InvocationTargetException | IllegalAccessException ex) {
                        Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                        System.err.println("Could not pass " + _event.getClass().getSimpleName() + " to " + method + ": " + cause);
                    }
                }
            }
        }
    }
}
