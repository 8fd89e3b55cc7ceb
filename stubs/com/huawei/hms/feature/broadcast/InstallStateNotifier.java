// Stand-in for the mobile-services SDK's install-state listener registry.
package com.huawei.hms.feature.broadcast;

import android.content.Context;

import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.InstallState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InstallStateNotifier {
    private static final InstallStateNotifier INSTANCE = new InstallStateNotifier();
    private final List<InstallStateListener> listeners = new CopyOnWriteArrayList<>();

    public static InstallStateNotifier getInstance(Context context) {
        return INSTANCE;
    }

    public void register(InstallStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(InstallStateListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(InstallState state) {
        for (InstallStateListener l : listeners) {
            l.onStateUpdate(state);
        }
    }
}
