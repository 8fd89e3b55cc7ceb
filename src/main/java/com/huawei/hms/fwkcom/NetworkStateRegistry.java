/*
 * Holds the process-wide set of subscribers that NetworkStateReceiver notifies on connectivity
 * changes, created lazily with double-checked locking on a volatile field.
 */
package com.huawei.hms.fwkcom;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkStateRegistry {
    private static volatile NetworkStateRegistry registry;

    /**
     * Copy-on-write set: adding the same subscriber twice keeps one entry, and iterating during
     * notification sees a snapshot even if subscribers are added meanwhile.
     */
    private Set<ConnectChangeSubscriber> connectChangeSubscribers = new CopyOnWriteArraySet<>();

    private NetworkStateRegistry() {
    }

    public static NetworkStateRegistry getInstance() {
        if (registry == null) {
            synchronized (NetworkStateRegistry.class) {
                if (registry == null) {
                    registry = new NetworkStateRegistry();
                }
            }
        }
        return registry;
    }

    public void addConnectChangeSubscriber(ConnectChangeSubscriber subscriber) {
        connectChangeSubscribers.add(subscriber);
    }

    public Set<ConnectChangeSubscriber> getConnectChangeSubscribers() {
        return connectChangeSubscribers;
    }
}
