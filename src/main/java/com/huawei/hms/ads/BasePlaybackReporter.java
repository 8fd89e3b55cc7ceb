/*
 * Sends video playback events for the presenter's content record to the event processor. Start,
 * resume, pause and end events each go through EventProcessor.reportEvent with an event-name
 * string. Pause and end also pass two ids and two times; start and resume pass nulls for these.
 * Progress goes through ProgressReporter instead, and only when the values pass a check.
 * Subclasses must supply getAdType.
 */
package com.huawei.hms.ads;

import android.content.Context;

public abstract class BasePlaybackReporter<V extends AdContent> extends BaseAdPresenter<V> implements PlaybackListener<V> {
    protected Context context;

    @Override
    public void reportPlayStart() {
        com.huawei.openalliance.ad.processor.EventProcessor.reportEvent(context, this.contentRecord, "playStart", (Long)null, (Long)null, (Integer)null, (Integer)null);
    }

    @Override
    public void reportPlayResume() {
        com.huawei.openalliance.ad.processor.EventProcessor.reportEvent(context, this.contentRecord, "playResume", (Long)null, (Long)null, (Integer)null, (Integer)null);
    }

    @Override
    public void reportPlayProgress(long duration, long effectiveDuration, long intValue) {
        // Nothing is reported when duration is 0 or not below intValue. Example: duration 3000,
        // effectiveDuration 5000, intValue 10000 gives d 7000 and skipTime 5000.
        if (!(duration == 0 || duration >= intValue)) {
            long skipTime = 0;

            long d = intValue - duration;
            // skipTime stays 0 when effectiveDuration is 0 or not below intValue.
            if (effectiveDuration != 0 && effectiveDuration < intValue) {
                skipTime = intValue - effectiveDuration;

            }
            ProgressReporter.reportProgress(this.context, this.contentRecord, d, skipTime);
        }
    }

    @Override
    public void reportPlayPause(long contentId, long covertId, long currentPos, long duration) {
        // The two long times are cast to int before boxing, so values above Integer.MAX_VALUE wrap
        // around.
        com.huawei.openalliance.ad.processor.EventProcessor.reportEvent(context, this.contentRecord, "playPause", contentId,covertId, Integer.valueOf((int) currentPos),Integer.valueOf((int) duration));
    }

    @Override
    public void reportPlayEnd(long contentId, long covertId, long videoPlayTime, long videoTotalTime) {
        com.huawei.openalliance.ad.processor.EventProcessor.reportEvent(context, this.contentRecord, "playEnd", contentId, covertId, Integer.valueOf((int) videoPlayTime),Integer.valueOf((int) videoTotalTime));
    }

    /**
     * get ad type
     */
    public abstract String getAdType();
}
