/*
 * Shared base for frequency strategies: onEvent asks the subclass for a retention duration and a
 * record type, then deletes stored event records of that type older than now minus that duration.
 * The impression and close hooks do nothing here, so subclasses override them only when they track
 * those events.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.handlers.EventDaoHandler;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;

public abstract class BaseFrequencyStrategy implements FrequencyStrategy {

    protected Context context;

    private EventDao frequencyStore;

    public BaseFrequencyStrategy(Context context) {
        // Keeps the application context, because StrategyFactory may hold these instances for a
        // long time.
        this.context = context.getApplicationContext();
        this.frequencyStore = EventDaoHandler.getInstance(context);
    }

    @Override
    public void onImpression(String contentId) {

    }

    @Override
    public void onClose(String contentId) {

    }

    @Override
    public void onEvent(String contentId) {
        long duration = getDuration(contentId);
        reportDuration(duration);
    }

    private void reportDuration(long duration) {
        // 删除早于"当前时间减保留时长"的记录
        long currentTimestamp = ReceiverUtils.currentTimeMillis();
        // For example, now 1,000,000,000 with a duration of 604,800,000 gives a cutoff of
        // 395,200,000.
        long timestamp = currentTimestamp - duration;
        frequencyStore.deleteBefore(timestamp, getType());
    }
}
