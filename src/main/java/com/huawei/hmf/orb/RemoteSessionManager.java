/*
 * Static registry holding one RemoteSession per connection name. getOrCreate makes a session on
 * first use, and close removes it and releases all its targets.
 */
package com.huawei.hmf.orb;

import java.util.HashMap;
import java.util.Map;

public final class RemoteSessionManager {
    public static Map<String, RemoteSession> sessions = new HashMap<>();

    public static RemoteSession getOrCreate(String connectionName) {
        if (!sessions.containsKey(connectionName)) {
            sessions.put(connectionName, new RemoteSession());
        }
        return get(connectionName);
    }

    public static RemoteSession get(String connectionName) {
        return sessions.get(connectionName);
    }

    public static void close(String connectionName) {
        RemoteSession remoteSession = sessions.remove(connectionName);
        if (remoteSession != null) {
            remoteSession.releaseAll();
        }
    }
}
