/*
 * Reads values from a Bundle, catching any Throwable, logging it and returning a fallback instead.
 */
package com.huawei.hms.aggrpay;

import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.hms.support.log.HMSLog;

public class BundleWrapper {
    private static final String TAG = "i";
    private Bundle bundle;

    /**
     * A null bundle becomes an empty one, so later reads never dereference null.
     */
    public BundleWrapper(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        this.bundle = bundle;
    }

    /**
     * Returns "" when the read throws, but null when the key is absent.
     */
    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (Throwable th) {
            HMSLog.e(TAG, "getString exception: " + th.getMessage());
            return "";
        }
    }

    /**
     * Failures are logged and yield null, the same as a missing key.
     */
    public <T extends Parcelable> T getParcelable(String key) {
        try {
            return bundle.getParcelable(key);
        } catch (Throwable th) {
            HMSLog.e(TAG, "getParcelable exception: " + th.getMessage());
            return null;
        }
    }

}
