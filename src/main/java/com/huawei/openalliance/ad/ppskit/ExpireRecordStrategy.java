/*
 * Retention strategy for record type 12: onEvent deletes type-12 records older than the
 * per-content retention time returned by getRecordRetentionTime in AppConfig2.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;

public class ExpireRecordStrategy extends BaseFrequencyStrategy {

    private static final int TYPE = 12;

    public ExpireRecordStrategy(Context context) {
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
