package com.huawei.hiai.vision.video;

import android.os.Bundle;

import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.visionkit.video.VideoAnalyzeResult;

/**
 * Receives a VideoAnalyzer result. A failure is written to resultCode[0] and passed on to the
 * caller's VisionCallback, when there is one.
 */
public abstract class AnalyzerCallback<T> {
    protected final boolean isContinue;

    protected final Bundle bundle;

    protected final int[] resultCode;

    protected final VisionCallback<T> visionCallback;

    protected final int videoType;

    public AnalyzerCallback(boolean isContinue, Bundle bundle, int[] resultCode, VisionCallback<T> cb) {
        this(isContinue, bundle, resultCode, cb, 0);
    }

    public AnalyzerCallback(boolean isContinue, Bundle bundle, int[] resultCode, VisionCallback<T> cb,
        int videoType) {
        this.isContinue = isContinue;
        this.bundle = bundle;
        this.resultCode = resultCode;
        this.visionCallback = cb;
        this.videoType = videoType;
    }

    public abstract void onResult(VideoAnalyzeResult result);

    public void onError(int errorCode) {
        if (resultCode != null && resultCode.length > 0) {
            resultCode[0] = errorCode;
        }
        if (visionCallback != null) {
            visionCallback.onError(errorCode);
        }
    }
}
