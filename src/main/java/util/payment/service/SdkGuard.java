package util.payment.service;

import util.notify.NotificationHolder;

// Readies what a listener notification needs before the dispatcher posts it: the SDK's
// main-thread poster.
public final class SdkGuard {
    private SdkGuard() {
    }

    public static void check() {
        NotificationHolder.getInstance();
    }
}
