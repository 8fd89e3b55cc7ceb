package com.huawei.nfc.logic;

import com.huawei.nfc.logic.listener.InstallStatusListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the install screens' listeners by package and install scene.
 */
public class ActivityHandler {
    private final Map<String, List<InstallStatusListener>> listeners = new ConcurrentHashMap<>();

    private static String key(String packageName, String installScene) {
        return packageName + "|" + installScene;
    }

    public void registerListener(String packageName, String installScene, InstallStatusListener listener) {
        if (listener != null) {
            listeners.computeIfAbsent(key(packageName, installScene), k -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }

    public void unregisterListener(String packageName, String installScene, InstallStatusListener listener) {
        List<InstallStatusListener> list = listeners.get(key(packageName, installScene));
        if (list != null) {
            list.remove(listener);
        }
    }
}
