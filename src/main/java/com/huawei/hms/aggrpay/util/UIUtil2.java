/*
 * Applies the adapter's display side mode to an activity, but only for a non-null activity and
 * when RomUtil2's cached feature flag is set.
 */
package com.huawei.hms.aggrpay.util;

import android.app.Activity;

import com.huawei.hms.aggrpay.RomAdapterHolder;
import com.huawei.hms.support.log.HMSLog;

public class UIUtil2 {

    public static void initDisplaySideMode(Activity activity) {
        if (activity == null) {
            HMSLog.e("UIUtil", "initDisplaySideMode activity is null");
            return;
        }
        if (!RomUtil2.isRomFeatureSupported()) {
            HMSLog.i("UIUtil", "current device is earlier than emui 10.0");
            return;
        }

        try {
            RomAdapterHolder.getAdapter().applyDisplaySideMode(activity);
        } catch (NoSuchMethodError e) {
            HMSLog.e("UIUtil", "setDisplaySideMode NoSuchMethodError");
        }
    }
}
