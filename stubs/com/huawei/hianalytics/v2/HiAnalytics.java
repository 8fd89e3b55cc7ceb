// Stand-in for the event reporting SDK's static facade (com.huawei.hianalytics.v2): records into
// one instance of its own (tag "hianalytics_v2"), created on first use. Nothing is sent.
package com.huawei.hianalytics.v2;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;

import java.util.LinkedHashMap;

public final class HiAnalytics {
    private static final String TAG = "hianalytics_v2";

    private HiAnalytics() {
    }

    private static synchronized HiAnalyticsInstance instance() {
        HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag(TAG);
        return instance != null ? instance : new HiAnalyticsInstance.Builder(null).create(TAG);
    }

    /** Whether the facade's instance exists, i.e. it has been used. */
    public static boolean getInitFlag() {
        return HiAnalyticsManager.getInstanceByTag(TAG) != null;
    }

    public static void clearCachedData() {
        instance().clearData();
    }

    public static void onEvent(int type, String eventId, LinkedHashMap<String, String> params) {
        instance().onEvent(type, eventId, params);
    }

    public static void onEvent(String eventId, LinkedHashMap<String, String> params) {
        instance().onEvent(eventId, params);
    }

    public static void onEvent(Context context, String eventId, String value) {
        instance().onEvent(context, eventId, value);
    }

    public static void onStreamEvent(int type, String eventId, LinkedHashMap<String, String> params) {
        instance().onStreamEvent(type, eventId, params);
    }

    public static void onPause(Context context) {
        onPause(context, null);
    }

    public static void onPause(Context context, LinkedHashMap<String, String> params) {
        onPause(context.getClass().getName(), params);
    }

    public static void onPause(String pageName, LinkedHashMap<String, String> params) {
        instance().onPause(pageName, params);
    }

    public static void onResume(Context context) {
        onResume(context, null);
    }

    public static void onResume(Context context, LinkedHashMap<String, String> params) {
        onResume(context.getClass().getName(), params);
    }

    public static void onResume(String pageName, LinkedHashMap<String, String> params) {
        instance().onResume(pageName, params);
    }

    /** The app went to the background; only pages are tracked, so nothing is recorded. */
    public static void onBackground(long time) {
    }

    /** The app came to the foreground; only pages are tracked, so nothing is recorded. */
    public static void onForeground(long time) {
    }

    public static void setUPID(String upid) {
        instance().setUpid(0, upid);
        instance().setUpid(1, upid);
    }

    /** Would send the recorded events; no service exists, so they stay recorded. */
    public static void ˏ() {
        instance().onReport(0);
        instance().onReport(1);
    }
}
