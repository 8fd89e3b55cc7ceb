// Stand-in for com.caldenex.shexpress.action.core.ActionManager (the partner's banking module): the
// listeners screens register by name.
package com.caldenex.shexpress.action.core;

import java.util.HashMap;
import java.util.Map;

public final class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();
    private final Map<String, Object> listeners = new HashMap<>();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, Object listener) {
        listeners.put(name, listener);
    }

    public synchronized void unregister(String name) {
        listeners.remove(name);
    }
}
