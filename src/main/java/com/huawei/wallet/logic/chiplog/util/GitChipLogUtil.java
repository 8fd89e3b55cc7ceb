package com.huawei.wallet.logic.chiplog.util;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.logic.tsm.TSMOperatorImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.chiplog.callback.GetChipLogCallback;

/**
 * Uploads the secure element chip log: a TSM session (TSMOperator) reads it from the chip for the
 * TSM server, off the caller's thread. The callback hears success, or the TSM's result code and
 * description (100005 no network, 100006 no session parameters, 100010 the chip did not answer).
 */
public final class GitChipLogUtil {
    private static final String TAG = "GitChipLogUtil";

    private GitChipLogUtil() {
    }

    public static void uploadChipLog(Activity activity, GetChipLogCallback callback) {
        final TSMOperator operator = TSMOperator.getInstance(activity);
        new Thread(() -> {
            TSMOperateResponse response = operator.uploadChipLog();
            LogC.info(TAG, "uploadChipLog result " + response.getResultCode(), false);
            if (callback == null) {
                return;
            }
            if (response.getResultCode() == TSMOperatorImpl.RESULT_SUCCESS) {
                callback.onLogUploadSuccess();
            } else {
                callback.onLogUploadFailed(response.getResultCode(), response.getDescription());
            }
        }, TAG).start();
    }
}
