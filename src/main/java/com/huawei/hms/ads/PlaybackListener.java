package com.huawei.hms.ads;

/**
 * Told about the playback of an ad's video: start, resume, progress, pause and end.
 */
public interface PlaybackListener<V extends AdContent> {
    void reportPlayStart();

    void reportPlayResume();

    void reportPlayProgress(long duration, long effectiveDuration, long intValue);

    void reportPlayPause(long contentId, long covertId, long currentPos, long duration);

    void reportPlayEnd(long contentId, long covertId, long videoPlayTime, long videoTotalTime);
}
