/*
 * Handles refreshTptSp by reading the slotid field of the raw JSON request and, when it is
 * non-empty, stamping that slot's time in the TptSp handler with the current clock. Nothing is
 * sent back through the result callback.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.handlers.TptSpHandler;

import org.json.JSONObject;

public class RefreshTptSpCmd extends BaseCmd {

    private static final String TAG = "CmdRefreshTptSp";

    public RefreshTptSpCmd() {
        super("refreshTptSp");
    }
    @Override
    public void handleCommand(Context context, String slotId, String callerPackageName, String raw,
            IPPSResultCallback callback) {
        // Any failure, including malformed JSON, is caught and logged by exception class name
        // only, so the command ends without a result.
        try {
            String refreshSlotId = new JSONObject(raw).optString("slotid");
            if (!TextUtils.isEmpty(refreshSlotId)) {
                AdLogger.d(TAG, "refresh tptSp");
                TptSpHandler.getInstance(context).updateTime(refreshSlotId, System.currentTimeMillis());
            }
        } catch (Throwable th) {
            AdLogger.e(TAG, "refresh TptSp err : %s", th.getClass().getSimpleName());
        }
    }
}
