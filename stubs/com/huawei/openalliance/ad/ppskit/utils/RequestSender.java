package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.util.Pair;

import com.huawei.openalliance.ad.ppskit.AdLogger;

/**
 * Stand-in for the ad server's request channel: there is no ad server to reach, so every request
 * fails and gives no result (null).
 */
public final class RequestSender {
    private static final String TAG = "RequestSender";

    private RequestSender() {
    }

    /** The result code and body of the request to the path, or null when it failed (always, here). */
    public static Pair<Integer, String> send(Context context, String path, String body) {
        AdLogger.info(TAG, "request %s not sent: no ad server", path);
        return null;
    }
}
