/*
 * Callback that receives a single ContentRecord once it is ready.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

public interface RecordCallback {

    void onRecordReady(ContentRecord contentRecord);
}
