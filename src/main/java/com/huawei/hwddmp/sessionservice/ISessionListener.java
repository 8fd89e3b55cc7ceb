/*
 * Callbacks that EventListener calls for decoded session events. The three stream and
 * session-event methods have empty defaults, so an implementer must supply only the other five.
 */
package com.huawei.hwddmp.sessionservice;

import java.util.Map;

public interface ISessionListener {

    void onSessionClosed(Session session);

    /**
     * EventListener turns true into 0 and false into -1; onSessionOpened's int is passed back
     * unchanged.
     */
    boolean onStatusChanged(Session session, int newStatus);

    int onSessionOpened(Session session);

    void onDataReceived(Session session, byte[] data);

    void onMessageReceived(Session session, byte[] msg);

    default void onStreamReceived(Session session, IStream stream) {}

    default void onSessionEvent(Session session, int id, int eventType, IStream.StreamTV[] streamTvList) {}

    default void onSessionEventDfx(Session session, int id, int eventType, Map<Integer, String> events) {}
}
