package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.huawei.openalliance.ad.ppskit.LifecycleCallback;

/**
 * The kit's video view: the platform video view with mute control and the kit's callbacks.
 */
public class VideoView extends android.widget.VideoView {
    /** Told when playback starts or stops and when the video is prepared. */
    public interface VideoPlayStateCallback {
        default void onVideoPlaybackChanged(boolean isPlaying) {
        }

        default void onVideoPrepared() {
        }

        /** Whether playback must not start now. */
        default boolean isPlaybackBlocked() {
            return false;
        }

        default void onWindowFocusChanged(boolean hasFocus) {
        }

        default void release() {
        }
    }

    private MediaPlayer mediaPlayer;
    private boolean muted;
    private VideoPlayStateCallback playStateCallback;
    private LifecycleCallback lifecycleCallback;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applyVolume();
                if (playStateCallback != null) {
                    playStateCallback.onVideoPrepared();
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playStateCallback != null) {
                    playStateCallback.onVideoPlaybackChanged(false);
                }
            }
        });
    }

    public void setPlayStateCallback(VideoPlayStateCallback callback) {
        this.playStateCallback = callback;
    }

    public void setLifecycleCallback(LifecycleCallback callback) {
        this.lifecycleCallback = callback;
    }

    public boolean isMuted() {
        return muted;
    }

    /** Turns the sound off; the lifecycle callback hears onRelease (audio released). */
    public void mute() {
        muted = true;
        applyVolume();
        if (lifecycleCallback != null) {
            lifecycleCallback.onRelease();
        }
    }

    /** Turns the sound on; the lifecycle callback hears onReady (audio ready). */
    public void unmute() {
        muted = false;
        applyVolume();
        if (lifecycleCallback != null) {
            lifecycleCallback.onReady();
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void seekTo(long msec) {
        seekTo((int) msec);
    }

    @Override
    public void start() {
        if (playStateCallback != null && playStateCallback.isPlaybackBlocked()) {
            return;
        }
        super.start();
        if (playStateCallback != null) {
            playStateCallback.onVideoPlaybackChanged(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playStateCallback != null) {
            playStateCallback.onVideoPlaybackChanged(false);
        }
    }

    /** Sets the audio on or off and, when asked, starts playing. */
    public void play(boolean start, boolean audioOn) {
        muted = !audioOn;
        applyVolume();
        if (start) {
            start();
        }
    }

    /** Stops playback and frees the player. */
    public void releaseResources() {
        stopPlayback();
        mediaPlayer = null;
    }
}
