/*
 * Callback with two notifications: a load-finished signal and a ready ContentRecord.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

public interface ContentRecordCallback {

    void onLoaded();

    void onRecordReady(ContentRecord record);
}
