/*
 * Decides whether a location tip should be shown again, storing the time it was last closed in
 * UserCenterPreferences. getInstance keeps one shared instance using double-checked locking.
 * recordClose writes the current time, and shouldShowTip compares the stored time against a
 * two-day interval.
 */
package com.huawei.wallet.utils;

import android.app.Activity;
import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;

public class GeoLocationTipUtils {
    public static final String TAG = "GeoLocationTipUtils";
    public static final String CLOSE_TIME_KEY = "geo_location_tip_close_time";
    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which is two days.
     */
    public static final long CLOSE_INTERVAL_MILLIS = 2 * 24 * 60 * 60 * 1000L;

    public static volatile GeoLocationTipUtils instance;

    public Context appContext;
    public static final byte[] LOCK = new byte[0];

    /**
     * get GeoLocationTipUtils instance
     *
     * @param context context
     * @return GeoLocationTipUtils instance
     */
    public static GeoLocationTipUtils getInstance(Context context) {
        // Later calls ignore their context argument; the first caller's context is kept for the
        // life of the instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new GeoLocationTipUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * get CLOSE_TIME_KEY
     *
     * @return long
     */
    public long getCloseTime() {
        Long lastCloseTime = UserCenterPreferences.getInstance(appContext).getLong(CLOSE_TIME_KEY, 0L);
        return lastCloseTime;
    }

    /**
     * should show tip
     *
     * @return boolean
     */
    public boolean shouldShowTip() {
        Long lastCloseTime = getCloseTime();
        Long currentTime = System.currentTimeMillis();
        // Math.abs means a stored time two or more days in the future also shows the tip. Example:
        // if the tip was never closed, the stored value is 0, the gap is the whole current epoch
        // time, and the tip shows; if it was closed one day ago, 86,400,000 < 172,800,000 and it
        // stays hidden.
        return Math.abs(currentTime - lastCloseTime) >= CLOSE_INTERVAL_MILLIS;
    }

    /**
     * record close
     */
    public void recordClose() {
        Long currentTime = System.currentTimeMillis();
        UserCenterPreferences.getInstance(appContext).putLong(CLOSE_TIME_KEY, currentTime);
    }

    public GeoLocationTipUtils(Context context) {
        // An Activity is replaced by its application context so the long-lived singleton holds no
        // activity; any other context is stored as given.
        if (context instanceof Activity) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = context;
        }
    }
}
