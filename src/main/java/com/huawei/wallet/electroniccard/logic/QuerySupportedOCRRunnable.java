/*
 * Checks whether the device supports passport OCR by asking IPassManagerImpl for the legacy pass
 * status of "license_passport". parseSupportResult turns the integer status into a boolean, and
 * querySupport hands that boolean to the callback. run() only delegates to querySupport, so the
 * runnable can go to any thread or executor. The callback fires on that same thread, and it never
 * fires when the context is null.
 */
package com.huawei.wallet.electroniccard.logic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

public class QuerySupportedOCRRunnable implements Runnable {
    public static final String TAG = "IDCard:QuerySupportedOCRRunnable";
    public Context context;
    public QuerySupportedOCRCallback callback;
    
    public QuerySupportedOCRRunnable(@NonNull Context context, @NonNull QuerySupportedOCRCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    
    // Only status 0 means OCR is supported
    public final boolean parseSupportResult(int result) {
        boolean isSupport = false;
        if (result == 0) {
            LogC.i(TAG, "Support OCR", false);
            isSupport = true;
        }
        if (result == 1) {
            LogC.i(TAG, "Support OCR :" + result + " , Phone Rom is not support", false);
            isSupport = false;
        }
        if (result == 2) {
            LogC.i(TAG, "Support OCR :" + result + " , Phone Rom and HiWallet apk version is not support", false);
            isSupport = false;
        }
        // Status -1 returns early. Any status not tested here, such as 3, falls through with
        // isSupport still false.
        if (result == -1) {
            LogC.i(TAG, "Support OCR :" + result + " , is not support OCR", false);
            return false;
        }
        return isSupport;
    }
    
    public final void querySupport() {
        // On a null context the callback is skipped entirely, so a caller waiting for
        // onQueryResult gets nothing.
        if (this.context == null) {
            LogC.i(TAG, "run(), mContext is null", false);
            return;
        }
        // The status call returns an int directly, so the lookup and the callback both run on the
        // thread executing this method.
        this.callback.onQueryResult(parseSupportResult(new IPassManagerImpl().getPassStatusLegacy(this.context, "license_passport")));
    }
    
    @Override
    public void run() {
        querySupport();
    }
}
