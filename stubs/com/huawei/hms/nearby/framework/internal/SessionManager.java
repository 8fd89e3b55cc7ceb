/*
 * Stand-in for the nearby framework's open sessions. Sessions open only through the nearby
 * service, which is not part of this build, so there is never one to close.
 */
package com.huawei.hms.nearby.framework.internal;

public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void removeSession(String sessionId) {
    }
}
