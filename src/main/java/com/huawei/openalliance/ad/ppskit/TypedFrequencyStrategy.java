/*
 * Generic strategy for types without a dedicated class: it keeps the given type and purges those
 * records using the per-content record retention time from AppConfig2.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;

public class TypedFrequencyStrategy extends BaseFrequencyStrategy {

    private int type;

    public TypedFrequencyStrategy(Context context, int frequencyType) {
        super(context);
        this.type = frequencyType;
    }

    @Override
    public long getDuration(String contentId) {
        AppConfig2 appCache = AppConfig2.getInstance(context);
        return appCache.getRecordRetentionTime(contentId);
    }

    @Override
    public int getType() {
        return type;
    }
}
