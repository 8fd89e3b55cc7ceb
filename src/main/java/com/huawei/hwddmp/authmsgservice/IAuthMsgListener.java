/*
 * Callbacks through which AuthMsgService delivers channel, data and service-death events to the
 * app for each registered bus name.
 */
package com.huawei.hwddmp.authmsgservice;

import android.util.Log;

public interface IAuthMsgListener {
    void onChannelOpened(long channelId, String requestId);

    void onChannelConnected(long channelId, String busName, String deviceId, boolean isFromListen);

    /**
     * Optional to implement; the default only logs the event.
     */
    default void onChannelClosed(long channelId, String requestId, int errCode) {
        Log.w("IAuthMsgListener", "onChannelClosedEx: channelId=" + channelId + ", requestId="
                + requestId + ", errCode=" + errCode);
    }

    void onDataReceived(long channelId, byte[] msgData);

    void onServiceDied();
}
