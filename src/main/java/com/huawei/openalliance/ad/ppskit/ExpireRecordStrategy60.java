/*
 * Retention strategy for record type 60: onEvent deletes type-60 records older than the retention
 * time that getRecordRetentionTime in AppConfig2 gives for the content id.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;

public class ExpireRecordStrategy60 extends BaseFrequencyStrategy {

    private static final int TYPE = 60;

    public ExpireRecordStrategy60(Context context) {
        super(context);
    }

    @Override
    public long getDuration(String contentId) {
        AppConfig2 cache = AppConfig2.getInstance(context);
        return cache.getRecordRetentionTime(contentId);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
