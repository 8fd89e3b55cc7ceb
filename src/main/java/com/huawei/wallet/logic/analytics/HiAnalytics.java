/*
 * Static facade that hands each call, with the same name and arguments, to
 * com.huawei.hianalytics.v2.HiAnalytics and returns its result where there is one. Wallet code can
 * call these methods instead of the SDK class. The class keeps no state of its own.
 */
package com.huawei.wallet.logic.analytics;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * Shares its simple name with the SDK class, so every call below uses the fully qualified name;
 * importing the SDK class would clash with this declaration.
 */
public class HiAnalytics
{
    public static final String TAG = "HiAnalytics";
    
    public static void clearCachedData() {
        com.huawei.hianalytics.v2.HiAnalytics.clearCachedData();
    }
    
    public static boolean getInitFlag() {
        return com.huawei.hianalytics.v2.HiAnalytics.getInitFlag();
    }
    
    /**
     * The long argument is passed through as given; its meaning is defined by the SDK method, not
     * here.
     */
    public static void onBackground(final long n) {
        com.huawei.hianalytics.v2.HiAnalytics.onBackground(n);
    }
    
    /**
     * Event fields arrive as a LinkedHashMap, which iterates in the order the caller inserted
     * them; the same map reference is handed to the SDK.
     */
    public static void onEvent(final int n, final String s, final LinkedHashMap<String, String> linkedHashMap) {
        com.huawei.hianalytics.v2.HiAnalytics.onEvent(n, s, linkedHashMap);
    }
    
    /**
     * Deprecated here; the overloads taking a LinkedHashMap carry event data as key/value pairs
     * instead of a single string.
     */
    @Deprecated
    public static void onEvent(final Context context, final String s, final String s2) {
        com.huawei.hianalytics.v2.HiAnalytics.onEvent(context, s, s2);
    }
    
    public static void onEvent(final String s, final LinkedHashMap<String, String> linkedHashMap) {
        com.huawei.hianalytics.v2.HiAnalytics.onEvent(s, linkedHashMap);
    }
    
    public static void onForeground(final long n) {
        com.huawei.hianalytics.v2.HiAnalytics.onForeground(n);
    }
    
    public static void onPause(final Context context) {
        com.huawei.hianalytics.v2.HiAnalytics.onPause(context);
    }
    
    public static void onPause(final Context context, final LinkedHashMap<String, String> linkedHashMap) {
        com.huawei.hianalytics.v2.HiAnalytics.onPause(context, linkedHashMap);
    }
    
    public static void onPause(final String s, final LinkedHashMap<String, String> linkedHashMap) {
        com.huawei.hianalytics.v2.HiAnalytics.onPause(s, linkedHashMap);
    }
    
    public static void onResume(final Context context) {
        com.huawei.hianalytics.v2.HiAnalytics.onResume(context);
    }
    
    public static void onResume(final Context context, final LinkedHashMap<String, String> linkedHashMap) {
        com.huawei.hianalytics.v2.HiAnalytics.onResume(context, linkedHashMap);
    }
    
    public static void onResume(final String s, final LinkedHashMap<String, String> linkedHashMap) {
        com.huawei.hianalytics.v2.HiAnalytics.onResume(s, linkedHashMap);
    }
    
    /**
     * Same argument shape as the int-typed onEvent, forwarded to the SDK's stream variant.
     */
    public static void onStreamEvent(final int n, final String s, final LinkedHashMap<String, String> linkedHashMap) {
        com.huawei.hianalytics.v2.HiAnalytics.onStreamEvent(n, s, linkedHashMap);
    }
    
    /**
     * Forwards the given ID string to the SDK unchanged.
     */
    public static void setUPID(final String s) {
        com.huawei.hianalytics.v2.HiAnalytics.setUPID(s);
    }
}
