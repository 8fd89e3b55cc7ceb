package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.data.AdContentInfo;

/**
 * Reward player view interface
 */
public interface RewardPlayerView extends ResponseData {
    /**
     * Bind reward ad
     *
     * @param ad     AdContentInfo
     * @param record ContentRecord
     */
    void bindRewardAd(AdContentInfo ad, ContentRecord record);

    /**
     * Start playback
     */
    void startPlayback();

    /**
     * Pause playback
     */
    void pausePlayback();

    /**
     * Stop playback
     */
    void stopPlayback();

    /**
     * Replay
     */
    void replay();

    /**
     * Set slot id
     *
     * @param slotId slot id
     */
    void setSlotId(String slotId);

    /**
     * Add ad state listener
     *
     * @param adListener AdStateListener
     */
    void addAdStateListener(AdStateListener adListener);

    /**
     * Remove ad state listener
     *
     * @param adListener AdStateListener
     */
    void removeAdStateListener(AdStateListener adListener);

    /**
     * Add play state listener
     *
     * @param stateListener PlayStateListener
     */
    void addPlayStateListener(PlayStateListener stateListener);

    /**
     * Remove play state listener
     *
     * @param stateListener PlayStateListener
     */
    void removePlayStateListener(PlayStateListener stateListener);

    /**
     * Add media listener
     */
    void addMediaListener(MediaStateListener listener);

    /**
     * Remove media listener
     */
    void removeMediaListener(MediaStateListener listener);

    /**
     * Add progress listener
     */
    void addProgressListener(VideoProgressCallback listener);

    /**
     * Remove progress listener
     */
    void removeProgressListener(VideoProgressCallback listener);

    /**
     * Add reward state listener
     */
    void addRewardStateListener(RewardStateListener listener);

    /**
     * Remove reward state listener
     */
    void removeRewardStateListener(RewardStateListener listener);

    /**
     * Is playing ad
     *
     * @return boolean
     */
    boolean isPlaying();

    /**
     * Seek to
     *
     * @param msec long
     */
    void seekTo(long msec);

    /**
     * Get reward ad
     *
     * @return AdContentInfo
     */
    AdContentInfo getRewardAd();

    /**
     * Get played time
     *
     * @return int
     */
    int getPlayedTime();

    /**
     * Get played progress
     *
     * @return int
     */
    int getPlayedProgress();

    /**
     * Set audio state
     */
    void setAudioState(boolean appAudioOff, boolean userAudioOff);
}
