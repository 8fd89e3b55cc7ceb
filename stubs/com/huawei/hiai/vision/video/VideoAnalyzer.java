package com.huawei.hiai.vision.video;

import android.content.Context;

import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.common.Video;
import com.huawei.hiai.vision.visionkit.video.VideoAnalysisConfiguration;

/**
 * Stand-in for the on-device video analysis engine: plain Android has no such engine service, so
 * prepare and every detect call report SERVICE_NOT_CONNECTED.
 */
public class VideoAnalyzer {
    private final Context context;

    private VideoAnalysisConfiguration configuration;

    public VideoAnalyzer(Context context) {
        this.context = context;
    }

    public void setVideoConfiguration(VideoAnalysisConfiguration configuration) {
        this.configuration = configuration;
    }

    public int prepare() {
        return VisionBase.SERVICE_NOT_CONNECTED;
    }

    public void detect(Video video, AnalyzerCallback<?> callback) {
        notAvailable(callback);
    }

    public void stopDetect(Video video, AnalyzerCallback<?> callback) {
        notAvailable(callback);
    }

    public void decreaseDetect(Video video, AnalyzerCallback<?> callback) {
        notAvailable(callback);
    }

    private static void notAvailable(AnalyzerCallback<?> callback) {
        if (callback != null) {
            callback.onError(VisionBase.SERVICE_NOT_CONNECTED);
        }
    }
}
