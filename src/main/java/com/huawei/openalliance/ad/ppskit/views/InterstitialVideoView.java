package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.huawei.openalliance.ad.ppskit.AdEventTracker;
import com.huawei.openalliance.ad.ppskit.EventReporter;
import com.huawei.openalliance.ad.ppskit.ResponseData;
import com.huawei.openalliance.ad.ppskit.VideoEventListener;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.data.InterstitialAdInfo;

/**
 * The video view of an interstitial ad: plays the ad's video file and hands errors to the event
 * reporter.
 */
public class InterstitialVideoView extends VideoView implements ResponseData {
    private EventReporter eventReporter;
    private VideoEventListener videoEventListener;
    private AdEventTracker playController;
    private InterstitialAdInfo adContent;
    private ContentRecord contentRecord;
    private int playTime;

    public InterstitialVideoView(Context context) {
        this(context, null);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnErrorListener((mp, what, extra) -> {
            if (eventReporter != null) {
                eventReporter.reportEventDetailed(null, getCurrentPosition(), what, extra);
            }
            return true;
        });
    }

    public void setEventReporter(EventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }

    public void setVideoEventListener(VideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    public void bindPlayController(AdEventTracker playController) {
        this.playController = playController;
    }

    public void bindAdContent(InterstitialAdInfo adContent, ContentRecord contentRecord) {
        this.adContent = adContent;
        this.contentRecord = contentRecord;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    /** Shows the view, ready to play. */
    public void prepare() {
        setVisibility(VISIBLE);
    }

    /** Takes the view out of its parent. */
    public void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
