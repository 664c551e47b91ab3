/* Stand-in for the Bukkit API: the loaded plug-ins by name, and the event handlers that they registered. */
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.PluginClassLoader;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public Plugin loadPlugin(File file) throws Exception {
        Plugin plugin = new PluginClassLoader(file, getClass().getClassLoader()).createPlugin();
        plugins.put(plugin.getName(), plugin);
        return plugin;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<Plugin> getPlugins() {
        return plugins.values();
    }

    /**
     * Ignores the plugin and keeps only public handlers in registration order, whereas Bukkit
     * requires an enabled plugin and calls handlers by priority.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /** Hands the event to each handler whose parameter takes it. */
    public void callEvent(Event event) throws ReflectiveOperationException {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                handler.getValue().invoke(handler.getKey(), event);
            }
        }
    }
}
