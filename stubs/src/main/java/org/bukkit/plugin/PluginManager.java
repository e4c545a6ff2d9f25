// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(Map.entry(method, listener));
        }
    }

    public void callEvent(Object event) {
        for (Map.Entry<Method, Listener> handler : handlers) {
            try {
                if (handler.getKey().getParameterTypes()[0].isInstance(event)) handler.getKey().invoke(handler.getValue(), event);
            } catch (ReflectiveOperationException e) {
                // A failing handler aborts the call here; Bukkit logs the error and goes on.
                throw new IllegalStateException(e);
            }
        }
    }
}
