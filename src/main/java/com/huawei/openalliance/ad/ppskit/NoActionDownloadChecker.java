/*
 * Download checker variant whose check only logs a debug message and takes no action on the
 * context or content record.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

public class NoActionDownloadChecker extends ApiDownloadChecker {
    private static final String TAG = "ApiDownloadCheckerNoAction";

    @Override
    public void check(Context context, ContentRecord contentRecord) {
        AdLogger.debug(TAG, "no need to action");
    }
}
