package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video view of a reward ad.
 */
public class RewardVideoView extends VideoView {
    public RewardVideoView(Context context) {
        super(context);
    }

    public RewardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Goes back to the start of the video. */
    public void resetVideo() {
        stopPlayback();
        resume();
    }

    public void playVideo() {
        start();
    }

    /** The video is silent when the app or the user turned audio off. */
    public void setAudioState(boolean appAudioOff, boolean userAudioOff) {
        if (appAudioOff && userAudioOff) {
            mute();
        } else {
            unmute();
        }
    }
}
