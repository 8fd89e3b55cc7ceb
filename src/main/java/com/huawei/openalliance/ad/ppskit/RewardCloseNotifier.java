package com.huawei.openalliance.ad.ppskit;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners that registered when a reward ad is closed.
 */
public final class RewardCloseNotifier {
    private static final CopyOnWriteArrayList<Runnable> LISTENERS = new CopyOnWriteArrayList<>();

    private RewardCloseNotifier() {
    }

    public static void register(Runnable listener) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
    }

    public static void unregister(Runnable listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyClosed() {
        for (Runnable listener : LISTENERS) {
            listener.run();
        }
    }
}
