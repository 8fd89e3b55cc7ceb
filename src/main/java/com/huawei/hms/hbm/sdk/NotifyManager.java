package com.huawei.hms.hbm.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the INotify objects added through HbmSdkService, each with the states (bit mask) it wants,
 * and tells them when the kit connection fails. The failure is told once until the connection
 * state is reset.
 */
public final class NotifyManager {
    /** The kit could not be connected. */
    public static final int TYPE_CONNECT_FAILED = 1;

    private static final NotifyManager INSTANCE = new NotifyManager();

    private final Map<INotify, Integer> notifies = new LinkedHashMap<>();

    private boolean failedNotified;

    private NotifyManager() {
    }

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        failedNotified = false;
    }

    public synchronized void add(INotify notify, int notifyType) {
        if (notify != null) {
            notifies.put(notify, notifyType);
        }
    }

    public synchronized void remove(INotify notify) {
        notifies.remove(notify);
    }

    public synchronized void tryAddFailNotify() {
        if (failedNotified) {
            return;
        }
        failedNotified = true;
        for (Map.Entry<INotify, Integer> entry : notifies.entrySet()) {
            if ((entry.getValue() & TYPE_CONNECT_FAILED) != 0) {
                entry.getKey().onNotify(TYPE_CONNECT_FAILED);
            }
        }
    }

    public synchronized void resetFailedNotify() {
        failedNotified = false;
    }
}
