package com.huawei.hwddmp.servicebus;

/**
 * Told of sessions that peers open and of the data bus service going away.
 */
public interface ISessionCallback {
    /** Returns whether the session is taken. */
    boolean onSessionAccepted(ISession session);

    /** Returns whether the closed session was handled. */
    boolean onSessionRejected(ISession session);

    void onServiceUnavailable();
}
