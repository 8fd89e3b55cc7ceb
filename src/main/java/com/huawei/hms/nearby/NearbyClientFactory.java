/*
 * Creates NearbyConnectionClient instances, preferring an Activity: the given context if it is
 * one, else the current activity from ActivityMgr, falling back to the plain Context only when
 * neither exists.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.support.common.ActivityMgr;

/**
 * NearbyClientFactory
 */
public class NearbyClientFactory {

    /**
     * Returns null, after logging, when the context is not an Activity and ActivityMgr has no
     * current activity.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            Activity activity = ActivityMgr.INST.getCurrentActivity();
            if (activity != null) {
                return activity;
            }
            NearbyLogger.info("NearbyClientFactory", "use normal context init API");
        }
        return null;
    }

    /**
     * create NearbyConnectionClient
     * @param context context
     * @return client, or null if context is null
     */
    public static NearbyClient2 create(Context context) {
        // A non-Activity context can still yield an Activity-based client when ActivityMgr reports
        // a current activity.
        if (context != null) {
            Activity activity = getActivity(context);
            if (activity != null) {
                final Activity temp = activity;
                return new NearbyConnectionClient(temp);
            } else {
                return new NearbyConnectionClient(context);
            }
        }
        return null;
    }
}
