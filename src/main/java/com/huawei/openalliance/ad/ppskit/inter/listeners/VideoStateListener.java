package com.huawei.openalliance.ad.ppskit.inter.listeners;

/**
 * Listener for video playback state.
 */
public interface VideoStateListener {

    /**
     * Called when video begins playing.
     */
    void onPlay();

    /**
     * Called when a video is continued playing.
     */
    void onResume();

    /**
     * Called when video playing fails.
     */
    void onError();

    /**
     * Called when video progress has been updated.
     *
     * @param current current position of the video
     * @param duration total length of the video
     */
    void onProgressChanged(int current, int duration);

    /**
     * Called when video is muted.
     */
    void onMute();

    /**
     * Called when video unmuted.
     */
    void onUnmute();

    /**
     * Called when video has finished.
     */
    void onComplete();

    /**
     * Called when the video is closed.
     */
    void onClose();
}
