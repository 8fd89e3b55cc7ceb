package com.huawei.openalliance.ad.ppskit.msgnotify;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands messages to the listeners a package registered under a message name. A message that no
 * listener is registered for yet is kept (the latest one per package and name) and handed to the
 * first listener that registers for it.
 */
public final class PersistentMessageCenter {
    private static final PersistentMessageCenter INSTANCE = new PersistentMessageCenter();

    private final Map<String, List<MessageListener>> listeners = new HashMap<>();

    private final Map<String, Intent> pending = new HashMap<>();

    private PersistentMessageCenter() {
    }

    public static PersistentMessageCenter getInstance() {
        return INSTANCE;
    }

    private static String key(String pkgName, String msgName) {
        return pkgName + "#" + msgName;
    }

    public void register(String pkgName, String msgName, MessageListener listener) {
        if (listener == null) {
            return;
        }
        Intent kept;
        synchronized (this) {
            String key = key(pkgName, msgName);
            List<MessageListener> list = listeners.get(key);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(key, list);
            }
            list.add(listener);
            kept = pending.remove(key);
        }
        if (kept != null) {
            listener.onMessage(pkgName, kept);
        }
    }

    public synchronized void unregisterAll(String pkgName, String msgName) {
        listeners.remove(key(pkgName, msgName));
    }

    public void notifyMessage(String pkgName, String msgName, Intent intent) {
        List<MessageListener> targets;
        synchronized (this) {
            String key = key(pkgName, msgName);
            List<MessageListener> list = listeners.get(key);
            if (list == null || list.isEmpty()) {
                pending.put(key, intent);
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (MessageListener listener : targets) {
            listener.onMessage(pkgName, intent);
        }
    }
}
