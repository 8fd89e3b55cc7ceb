package com.huawei.wallet.logic.chiplog.util;

import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.chiplog.callback.GetChipLogCallback;

/**
 * Uploads the secure element chip log. The log is read from the chip through the TSM, which no
 * build here can reach: every request ends "not available" through the callback, with code -1.
 */
public final class GitChipLogUtil {
    private static final String TAG = "GitChipLogUtil";

    private static final int ERROR_NOT_AVAILABLE = -1;

    private GitChipLogUtil() {
    }

    public static void uploadChipLog(Activity activity, GetChipLogCallback callback) {
        LogC.info(TAG, "uploadChipLog: chip log service not available", false);
        if (callback != null) {
            callback.onLogUploadFailed(ERROR_NOT_AVAILABLE, "chip log service not available");
        }
    }
}
