/*
 * Fallback strategy for type -1: it ignores the content id and always uses a fixed seven-day
 * retention when onEvent purges records.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

public class DefaultFrequencyStrategy extends BaseFrequencyStrategy {

    public DefaultFrequencyStrategy(Context context) {
        super(context);
    }

    @Override
    public long getDuration(String contentId) {
        // 一周的毫秒数
        return 604800000L;
    }

    @Override
    public int getType() {
        return -1;
    }
}
