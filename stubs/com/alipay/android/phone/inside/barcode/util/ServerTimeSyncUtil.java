// Stand-in for com.alipay.android.phone.inside.barcode.util.ServerTimeSyncUtil (the Alipay Inside
// SDK, a payment service that is not rebuilt): syncs the payment-code clock with the server; the
// server is not reachable here, so the local clock stands.
package com.alipay.android.phone.inside.barcode.util;

public final class ServerTimeSyncUtil {
    private ServerTimeSyncUtil() {
    }

    public static void syncServerTime(String scene) {
    }
}
