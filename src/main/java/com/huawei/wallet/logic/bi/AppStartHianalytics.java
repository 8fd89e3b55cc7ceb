package com.huawei.wallet.logic.bi;

import android.app.Activity;

import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

/**
 * Reports when a page comes to the front and leaves it, named by its class, so the analytics
 * service can measure the time spent on it. The page resumed last is the one a pause closes.
 */
public final class AppStartHianalytics {
    private static volatile String currentPage;

    private AppStartHianalytics() {
    }

    public static void onResume(Activity activity) {
        if (activity == null) {
            return;
        }
        currentPage = activity.getClass().getName();
        WalletHiAnalytics.reportResume(WalletHiAnalytics.EVENT_TYPE_OPERATION, currentPage, new LinkedHashMap<>());
    }

    /**
     * Does nothing when no page has been resumed since the last pause.
     */
    public static void onPause() {
        String page = currentPage;
        if (page == null) {
            return;
        }
        currentPage = null;
        WalletHiAnalytics.reportPause(WalletHiAnalytics.EVENT_TYPE_OPERATION, page, new LinkedHashMap<>());
    }

    public static void onPageStart(Activity activity) {
        onResume(activity);
    }

    public static void reportResume(Activity activity) {
        onResume(activity);
    }

    public static void startTiming(Activity activity) {
        onResume(activity);
    }

    public static void f(Activity activity) {
        onResume(activity);
    }

    public static void onPageEnd() {
        onPause();
    }

    public static void reportPause() {
        onPause();
    }

    public static void stopTiming() {
        onPause();
    }

    public static void d() {
        onPause();
    }
}
