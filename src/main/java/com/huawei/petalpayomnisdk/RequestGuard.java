package com.huawei.petalpayomnisdk;

/**
 * Reports a failed check of the omni pay SDK's requests to its error log.
 */
public final class RequestGuard {
    private static final String TAG = "RequestGuard";

    private RequestGuard() {
    }

    public static void report(String msg, boolean isMask) {
        SdkLogger.log(TAG, msg, null, isMask);
    }
}
