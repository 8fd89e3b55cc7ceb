/*
 * Stand-in for the ad SDK's helper that sends a request to the local app-store download service; the service is not rebuilt, so requests are dropped and no answer comes (arguments are taken as any object because they are not read).
 */
package com.huawei.openalliance.ad.ppskit.download.local;

import android.content.Context;

public class LocalRequestHelper {
    private LocalRequestHelper() {
    }

    public static <T> void sendRequest(Context context, String eventName, String callerPackage, String callerSdkVersion,
            Object channelInfo, Object listener, Class<T> resultType) {
    }

    public static <T> void sendRequest(Context context, String eventName, Object contentRecord, Object listener,
            Class<T> resultType) {
    }
}
