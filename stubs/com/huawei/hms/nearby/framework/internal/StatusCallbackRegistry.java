/*
 * Stand-in for the nearby framework's registered status callbacks.
 */
package com.huawei.hms.nearby.framework.internal;

import com.huawei.hms.nearby.message.StatusCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class StatusCallbackRegistry {
    private static final StatusCallbackRegistry INSTANCE = new StatusCallbackRegistry();

    private final Set<StatusCallback> callbacks = new CopyOnWriteArraySet<>();

    private StatusCallbackRegistry() {
    }

    public static StatusCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(StatusCallback callback) {
        callbacks.add(callback);
    }

    public void unregister(StatusCallback callback) {
        callbacks.remove(callback);
    }
}
