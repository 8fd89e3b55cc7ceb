/*
 * Sends the cached events of every kind for one package by creating a fresh reporter of each type
 * and calling reportCachedEvents on it. reportAllEvents does this only when the network is
 * available over Wi-Fi and includes connection events only when asked; reportAllEventsOnConnect
 * skips the network check and always includes them.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.utils.NetworkUtils2;

public class MultiEventReporter {
    private static final String TAG = "MultiEventReporter";

    public static void reportAllEventsOnConnect(Context context, String packageName,
                                                FrequencyStrategy strategy) {
        if (AdLogger.isLoggable()) {
            AdLogger.info(TAG, "reportAllEventsWhenConnect");
        }
        reportEventsToAll(context, packageName, strategy, true);
    }

    public static void reportAllEvents(Context context, String packageName,
                                       FrequencyStrategy strategy, boolean reportConnEvent) {
        if (AdLogger.isLoggable()) {
            AdLogger.info(TAG, "reportAllEvents");
        }
        // No network, or a connection other than Wi-Fi, returns early with nothing reported.
        if (!NetworkUtils2.isNetworkAvailable(context) ||
                !NetworkUtils2.isWifiConnected(context)) {
            return;
        }
        reportEventsToAll(context, packageName, strategy, reportConnEvent);
    }

    /**
     * The order is fixed: impression, click, normal and analysis events, then connection events
     * when the flag is set.
     */
    private static void reportEventsToAll(Context context, String packageName,
                                          FrequencyStrategy strategy, boolean reportConnEvent) {
        new ImpEventReporter(context, strategy).reportCachedEvents(packageName);
        new ClickEventReporter(context, strategy).reportCachedEvents(packageName);
        new NormalEventReporter(context, strategy).reportCachedEvents(packageName);
        new AnalysisEventReporter(context, strategy).reportCachedEvents(packageName);
        if (reportConnEvent) {
            new ConnectEventReporter(context, strategy).reportCachedEvents(packageName);
        }
    }
}
