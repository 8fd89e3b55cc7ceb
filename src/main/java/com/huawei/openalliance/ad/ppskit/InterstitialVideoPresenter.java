/*
 * Reports start, close, progress, played and completed events of an interstitial video for
 * contentRecord. It sends them through ActionReporter and AnalysisReporter. The bound
 * InterstitialVideoView doubles as the presenter's ResponseData view through bindView and getView.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.views.InterstitialVideoView;

public class InterstitialVideoPresenter extends BasePresenter<ResponseData> {

    private InterstitialVideoView videoView;

    private Context context;

    public InterstitialVideoPresenter(Context context, InterstitialVideoView videoView) {
        setVideoView(videoView);
        this.context = context;
    }

    public InterstitialVideoView getVideoView() {
        return videoView;
    }

    public void reportVideoStart() {
        ActionReporter.onVideoStart(context, contentRecord);
    }

    public void reportVideoClose() {
        ActionReporter.onVideoClose(context, contentRecord);
    }

    /**
     * Derives time played and remaining length from the initial total. For example, initTotalTime
     * 15000 and progress 5000 give playTime 10000, and videoTotalTime 3000 gives totalTime 12000.
     * When videoTotalTime is 0 or not below the initial total, totalTime is 0.
     */
    public void reportPlayProgress(long progress, long videoTotalTime, long initTotalTime) {
        // Skipped when progress is zero or at least the initial total, because playTime would not
        // be positive.
        if (progress == 0 || progress >= initTotalTime) {
            return;
        }
        long playTime = initTotalTime - progress;
        long totalTime;
        if (videoTotalTime == 0 || videoTotalTime >= initTotalTime) {
            totalTime = 0;
        } else {
            totalTime = initTotalTime - videoTotalTime;
        }
        AnalysisReporter.reportPlayDuration(context, contentRecord, playTime, totalTime);
    }

    public void reportVideoPlayed(long progress, long videoTotalTime, long initTotalTime, long completeTime) {
        // The two int casts drop any bits beyond the int range.
        ActionReporter.onVideoPlayed(context, contentRecord, progress, videoTotalTime, (int)initTotalTime, (int)completeTime);
    }

    public void reportVideoCompleted(long progress, long videoTotalTime, long initTotalTime, long completeTime) {
        ActionReporter.onVideoCompleted(context, contentRecord, progress, videoTotalTime, (int)initTotalTime, (int)completeTime);
    }

    public void setContentRecord(ContentRecord contentRecord) {
        this.contentRecord = contentRecord;
    }

    @Override
    public void bindView(ResponseData responseData) {
        // Throws ClassCastException unless the argument is an InterstitialVideoView or null.
        setVideoView((InterstitialVideoView) responseData);
    }

    public void setVideoView(InterstitialVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Does nothing while no record is set.
     */
    public void setShowId(String showId) {
        if (contentRecord == null) {
            return;
        }
        contentRecord.setShowId(showId);
    }

    @Override
    public ResponseData getView() {
        return getVideoView();
    }
}
