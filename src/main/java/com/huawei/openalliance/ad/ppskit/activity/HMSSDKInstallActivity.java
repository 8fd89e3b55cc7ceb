/*
 * Reports the outcome of an install to a receiver in this app: the listener hook is turned into a
 * broadcast carrying the request id, JSON flag, result and error code.
 */
package com.huawei.openalliance.ad.ppskit.activity;

import android.content.Intent;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.InstallListener;

public class HMSSDKInstallActivity extends InstallActivity {

    private static final String TAG = "HMSSDKInstallActivity";

    @Override
    public void notifyListener(InstallListener installListener,
                               boolean result, int errCode) {
        // The requestId and isJson values are inherited fields, so the broadcast carries whatever
        // the parent holds when this runs.
        sendInstallResult(requestId, result, errCode, isJson);
    }

    private void sendInstallResult(String requestId, boolean installResult,
                                   int errCode, boolean isJson) {
        AdLogger.info(TAG, "notify to hms sdk activity");
        Intent intent = new Intent("com.huawei.hms.pps.action.INSTALL_RESULT");
        // Limiting the broadcast to this app's own package keeps it from reaching receivers in
        // other apps.
        intent.setPackage(getPackageName());
        intent.putExtra("install_requst_id", requestId);
        intent.putExtra("is_json", isJson);
        intent.putExtra("install_result", installResult);
        intent.putExtra("install_reason", errCode);
        sendBroadcast(intent);
    }
}
