/*
 * Defines what a haptic player offers: playing effect files over an index range with loop settings
 * and a sync callback, controlling rate, looping, mute and seeking, and reporting state through a
 * registered event callback.
 */
package com.ralverix.haptic.player;

import com.ralverix.haptic.sync.SyncCallback;

import java.io.File;

public interface IHapticPlayer {

    float MAX_INTENSITY = 3F;
    float DEFAULT_SCALE = 0.5F;

    /**
     * Lets callers get a CustomizableHapticPlayer built around the given performer without naming
     * that implementation class.
     */
    static IHapticPlayer create(IHapticEffectPerformer performer) {
        return new CustomizableHapticPlayer(performer);
    }

    void setPlaybackParams(int beginIndex, int endIndex, int loopCount);

    void setRate(float mRate);

    void setLooping(boolean mLooping);

    float getRate();

    void playWithParams(String fileName, int beginIndex, int endIndex, int loopCount, int loopFrequency, SyncCallback syncCallback);

    void playSync(String fileName, int beginIndex, int endIndex, SyncCallback syncCallback);

    boolean isLooping();

    int getCurrentPosition();

    int getDuration();

    void setMute(boolean mIsMute);

    boolean isPlaying();

    void close();

    void setEventCallback(PlayerEventCallback playerEventCallback);

    void playFile(File file, int begin, int param, SyncCallback syncCallback);

    void pause();

    void prepare();

    void release();

    void reset();

    void seekTo(int seek);

    void start();

    void stop();
}
