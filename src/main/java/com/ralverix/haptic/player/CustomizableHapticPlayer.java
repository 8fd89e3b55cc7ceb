package com.ralverix.haptic.player;

import com.ralverix.haptic.sync.SyncCallback;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Player that reads a haptic file and hands its pattern to an IHapticEffectPerformer. The
 * playback window (begin and end index), loop count, rate and mute flag are kept for the
 * performer; states go to the PlayerEventCallback.
 */
public class CustomizableHapticPlayer implements IHapticPlayer {
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARED = 1;
    static final int STATE_STARTED = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_STOPPED = 4;

    private final IHapticEffectPerformer performer;
    private PlayerEventCallback eventCallback;
    private String pattern;
    private int state = STATE_IDLE;
    private int beginIndex;
    private int endIndex;
    private int loopCount;
    private int position;
    private float rate = 1F;
    private boolean looping;
    private boolean mute;

    public CustomizableHapticPlayer(IHapticEffectPerformer performer) {
        this.performer = performer;
    }

    @Override
    public void setPlaybackParams(int beginIndex, int endIndex, int loopCount) {
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.loopCount = loopCount;
        this.position = beginIndex;
    }

    @Override
    public void setRate(float mRate) {
        this.rate = mRate;
    }

    @Override
    public void setLooping(boolean mLooping) {
        this.looping = mLooping;
    }

    @Override
    public float getRate() {
        return rate;
    }

    @Override
    public void playWithParams(String fileName, int beginIndex, int endIndex, int loopCount, int loopFrequency,
        SyncCallback syncCallback) {
        setPlaybackParams(beginIndex, endIndex, loopCount);
        playFile(fileName == null ? null : new File(fileName), beginIndex, endIndex, syncCallback);
    }

    @Override
    public void playSync(String fileName, int beginIndex, int endIndex, SyncCallback syncCallback) {
        playWithParams(fileName, beginIndex, endIndex, 1, 0, syncCallback);
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public int getDuration() {
        return Math.max(0, endIndex - beginIndex);
    }

    @Override
    public void setMute(boolean mIsMute) {
        this.mute = mIsMute;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public void close() {
        release();
    }

    @Override
    public void setEventCallback(PlayerEventCallback playerEventCallback) {
        this.eventCallback = playerEventCallback;
    }

    @Override
    public void playFile(File file, int begin, int param, SyncCallback syncCallback) {
        if (file == null || !file.isFile()) {
            fail();
            return;
        }
        try {
            pattern = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            fail();
            return;
        }
        position = begin;
        setState(STATE_PREPARED);
        start();
    }

    @Override
    public void pause() {
        if (state == STATE_STARTED) {
            performer.cancel();
            setState(STATE_PAUSED);
        }
    }

    @Override
    public void prepare() {
        if (pattern != null) {
            setState(STATE_PREPARED);
        }
    }

    @Override
    public void release() {
        stop();
        pattern = null;
        eventCallback = null;
        state = STATE_IDLE;
    }

    @Override
    public void reset() {
        stop();
        pattern = null;
        setPlaybackParams(0, 0, 0);
        setState(STATE_IDLE);
    }

    @Override
    public void seekTo(int seek) {
        position = seek;
    }

    @Override
    public void start() {
        if (pattern == null) {
            fail();
            return;
        }
        float intensity = mute ? 0F : DEFAULT_SCALE * MAX_INTENSITY;
        if (!performer.perform(pattern, intensity, rate)) {
            fail();
            return;
        }
        setState(STATE_STARTED);
    }

    @Override
    public void stop() {
        if (state == STATE_STARTED || state == STATE_PAUSED) {
            performer.cancel();
            setState(STATE_STOPPED);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (eventCallback != null) {
            eventCallback.onStateChanged(newState);
        }
    }

    private void fail() {
        if (eventCallback != null) {
            eventCallback.onError(PlayerErrorCode.ERROR_GENERIC);
        }
    }
}
