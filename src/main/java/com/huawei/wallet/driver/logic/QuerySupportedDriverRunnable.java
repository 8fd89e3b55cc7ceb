/*
 * Checks whether the device supports driver-license passes and reports a boolean to
 * QuerySupportedDriverCallback. run asks IPassManagerImpl for the pass status of the licens_driver
 * key and maps the integer to supported or not through checkSupportStatus.
 */
package com.huawei.wallet.driver.logic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

public class QuerySupportedDriverRunnable implements Runnable {
    public static final String TAG = "IDCard:QuerySupportedDriverRunnable";
    public QuerySupportedDriverCallback callback;
    public Context context;

    public QuerySupportedDriverRunnable(@NonNull Context context, @NonNull QuerySupportedDriverCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        querySupportedDriver();
    }

    public final void querySupportedDriver() {
        // With a null context the callback is never invoked, so a caller waiting on it gets no
        // answer.
        if (this.context == null) {
            LogC.errorWithFlagRaw(TAG, "mContext is null", false);
        } else {
            // The status is returned directly on the calling thread, and the callback runs on that
            // same thread.
            this.callback.onSupportedResult(checkSupportStatus(new IPassManagerImpl().getPassStatusLegacy(this.context, "licens_driver")));
        }
    }

    // Only status 0 means the driver license pass is supported.
    public final boolean checkSupportStatus(int status) {
        boolean supported = false;
        if (status == 0) {
            LogC.infoWithFlag(TAG, "Support Driver", false);
            supported = true;
        }
        if (status == 1) {
            LogC.infoWithFlag(TAG, "not support Driver，Phone Rom is not support", false);
            supported = false;
        }
        if (status == 2) {
            LogC.infoWithFlag(TAG, "not support Driver，Phone Rom and HiWallet apk version is not support", false);
            supported = false;
        }
        // Status -1 only logs; any value not listed, such as 3, returns false without a log line.
        if (status == -1) {
            LogC.infoWithFlag(TAG, "not support Driver", false);
        }
        return supported;
    }
}
