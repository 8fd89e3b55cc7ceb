// Stand-in for com.caldenex.shexpress.app.ActivityStack (the partner's banking module): the
// module's open screens, each by name with its handler.
package com.caldenex.shexpress.app;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityStack {
    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    public synchronized void push(String name, Handler handler) {
        handlers.put(name, handler);
    }

    public synchronized boolean contains(String name) {
        return handlers.containsKey(name);
    }

    public synchronized Handler getHandler(String name) {
        return handlers.get(name);
    }

    public synchronized void remove(String name) {
        handlers.remove(name);
    }
}
