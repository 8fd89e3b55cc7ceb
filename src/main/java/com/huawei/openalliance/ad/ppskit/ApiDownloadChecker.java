package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Checks the app download of an ad requested through the API before it is acted on.
 */
public abstract class ApiDownloadChecker {
    public abstract void check(Context context, ContentRecord contentRecord);
}
