// Stand-in for com.alipay.android.app.statistic.StatisticManager (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): the cashier's analytics; events are written to the log.
package com.alipay.android.app.statistic;

import android.util.Log;

public final class StatisticManager {
    private static final String TAG = "MspStatistic";

    private StatisticManager() {
    }

    public static void addEvent(String category, String name, String value) {
        Log.d(TAG, category + "|" + name + "|" + value);
    }

    public static void addError(String category, String name, Throwable e) {
        Log.w(TAG, category + "|" + name, e);
    }

    public static void onException(String category, String name, Throwable e) {
        Log.w(TAG, category + "|" + name, e);
    }
}
