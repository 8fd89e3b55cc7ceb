/*
 * Tracks one H5EventPlugin per InsideH5EventHandler for a plugin manager. register wraps a new
 * handler and passes the plugin to pluginManager.a. unregisterAll passes each tracked plugin to
 * pluginManager.b and then empties the map.
 */
package com.alipay.android.phone.inside.h5container.event;

import com.alipay.mobile.h5container.api.H5PluginManager;

import java.util.HashMap;

/**
 * manager to register and unregister event from plugin
 */
public class InsideH5EventRegister {
    private H5PluginManager pluginManager;

    private HashMap<InsideH5EventHandler, H5EventPlugin> plugins = new HashMap<>();

    public InsideH5EventRegister(H5PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    public final void register(InsideH5EventHandler handler) {
        // Null and already registered handlers are ignored, so each handler is wrapped once.
        if (handler == null || this.plugins.containsKey(handler)) {
            return;
        }

        H5EventPlugin eventPlugin = new H5EventPlugin(handler);
        this.plugins.put(handler, eventPlugin);

        this.pluginManager.a(eventPlugin);
    }

    public final void unregisterAll() {
        for (H5EventPlugin plugin : this.plugins.values()) {
            this.pluginManager.b(plugin);
        }

        this.plugins.clear();
    }
}
