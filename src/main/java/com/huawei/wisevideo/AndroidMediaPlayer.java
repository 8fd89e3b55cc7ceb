package com.huawei.wisevideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wiseplayerimp.ISqm;
import com.huawei.wisevideo.util.common.Constants;
import com.huawei.wisevideo.util.common.SdkToolUtils;
import com.huawei.wisevideo.util.common.StringTool;
import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapts android.media.MediaPlayer to IMediaPlayer, translating codes through the maps below and
 * reporting counts to an optional sqm.
 */
class AndroidMediaPlayer implements IMediaPlayer {

    private static final String TAG = "AndroidMediaPlayer";

    // MediaPlayer error "what" codes to player error codes
    private static final Map<Integer, Integer> ERROR_WHAT_MAP = new HashMap<Integer, Integer>() {
        {
            put(100, 101);
            put(1, 102);
        }
    };

    // MediaPlayer error "extra" codes to player extra codes
    private static final Map<Integer, Integer> ERROR_EXTRA_MAP = new HashMap<Integer, Integer>() {
        {
            put(-1004, 1001);
            put(-1007, 1002);
            put(200, 1003);
            put(-1010, 1004);
            put(-110, 1005);
        }
    };

    // MediaPlayer info codes to player info codes
    private static final Map<Integer, Integer> INFO_CODE_MAP = new HashMap<Integer, Integer>() {
        {
            put(804, 201);
            put(805, 202);
            put(800, 203);
            put(701, 204);
            put(702, 205);
            put(801, 206);
            put(3, 207);
            put(700, 208);
            put(802, 209);
            put(901, 210);
            put(902, 211);
            put(1, 212);
        }
    };

    // Player scaling modes to MediaPlayer scaling modes
    private static final Map<Integer, Integer> SCALING_MODE_MAP = new HashMap<Integer, Integer>() {
        {
            put(301, 1);
            put(302, 2);
        }
    };

    /**
     * A weak reference does not keep the outer player reachable. Once it is collected, every
     * callback is dropped with a log line.
     */
    private WeakReference<IMediaPlayer> playerRef = null;

    private OnErrorListener errorListener;

    private OnPreparedListener preparedListener;

    private OnBufferingUpdateListener bufferingUpdateListener;

    private OnVideoSizeChangedListener videoSizeChangedListener;

    private OnInfoListener infoListener;

    private OnSeekCompleteListener seekCompleteListener;

    private OnCompletionListener completionListener;

    private MediaPlayer mediaPlayer;

    private ISqm sqm = null;

    private boolean seeking = false;

    private long prepareStartTime;

    public int playMode = 0;

    public Surface surface = null;

    private long prepareElapsedTime = 0;

    AndroidMediaPlayer(IMediaPlayer player) {
        Logger.i(TAG, "AndroidMediaPlayer created");
        this.playerRef = new WeakReference<IMediaPlayer>(player);
        mediaPlayer = new MediaPlayer();
        attachListeners();
    }

    private void attachListeners() {
        mediaPlayer.setOnBufferingUpdateListener(listeners);
        mediaPlayer.setOnPreparedListener(listeners);
        mediaPlayer.setOnCompletionListener(listeners);
        mediaPlayer.setOnSeekCompleteListener(listeners);
        mediaPlayer.setOnInfoListener(listeners);
        mediaPlayer.setOnErrorListener(listeners);
        mediaPlayer.setOnVideoSizeChangedListener(listeners);
    }

    /**
     * Values stored in playMode through property key 5006.
     */
    public static class PlayModeConst {
        public static final int PLAY_MODE_NORMAL = 0;
        public static final int PLAY_MODE_AUDIO_ONLY = 1;
    }

    /**
     * Releases resources associated with this MediaPlayer object.
     */
    @Override
    public void release() {
        Logger.i(TAG, "release");
        // After this the MediaPlayer cannot be used again, so this object is finished. Registered
        // listeners are kept.
        mediaPlayer.release();
    }

    /**
     * Register a callback to be invoked when an error occurs during playback or setup.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Register a callback to be invoked when the media source is ready for playback.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * Register a callback to be invoked when the status of a network stream's buffer has changed.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    /**
     * Register a callback to be invoked when the video size is known or changed.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    /**
     * Register a callback to be invoked when an info/warning is available.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * Register a callback to be invoked when a seek operation has been completed.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    /**
     * Register a callback to be invoked when the end of a media source has been reached.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * Sets the Sqm.
     *
     * @param sqm Sqm
     */
    @Override
    public void setSqm(ISqm sqm) {
        Logger.i(TAG, "setSqm");
        this.sqm = sqm;
    }

    /**
     * Sets the data source from a given path.
     *
     * @param path the path of the content to play.
     * @throws IllegalStateException        if it is called in an invalid state.
     * @throws IllegalArgumentException      if the <code>path</code> is a DASH source.
     * @throws IOException if an I/O error occurs while opening the source.
     * @throws SecurityException            if access to the file or network is denied.
     */
    @Override
    public void setDataSource(String path)
        throws  IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        Logger.i(TAG, "setDataSource path");
        // DASH sources are rejected before the MediaPlayer sees them.
        if (isDashUrl(path)) {
            throw new IllegalArgumentException("not support dash");
        }
        mediaPlayer.setDataSource(path);
    }

    /**
     * Sets the data source as a content identifier {@link Uri},
     * with optional headers and cookies. Headers and cookies are only used on Android O and later.
     *
     * @param context the context to use when resolving the Uri.
     * @param uri the Content URI of the data source to be played.
     * @param headers the HTTP header names and values.
     * @param cookies The cookies to be sent with the HTTP request.
     * @throws IllegalStateException        if it is called in an invalid state.
     * @throws IllegalArgumentException      if the <code>uri</code> is a DASH source.
     * @throws IOException if an I/O error occurs while opening the source.
     * @throws SecurityException            if access to the file or network is denied.
     */
    @Override
    public void setDataSource(
        Context context,
        Uri uri,
        Map<String, String> headers,
        List<HttpCookie> cookies)
        throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        Logger.i(TAG, "setDataSource uri");
        if (isDashUrl(uri.toString())) {
            throw new IllegalArgumentException("not support dash");
        }
        // The overload taking headers and cookies exists only from API 26, so older devices open
        // the URI without them.
        if (!SdkToolUtils.isLeastOVersion()) {
            Logger.w(TAG, " current android sdk unsupport setDataSource with headers and cookies");
            mediaPlayer.setDataSource(context, uri);
            return;
        }
        mediaPlayer.setDataSource(context, uri, headers, cookies);
    }

    /**
     * Sets the data source from an array of URLs; only the first one is used.
     *
     * @param urlArray the array of URLs of the data source to be played.
     * @throws IllegalStateException        if it is called in an invalid state.
     * @throws IllegalArgumentException      if the first URL is a DASH source.
     * @throws IOException if an I/O error occurs while opening the source.
     * @throws SecurityException            if access to the file or network is denied.
     */
    @Override
    public void setDataSource(String[] urlArray)
        throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        Logger.i(TAG, "setDataSource urlArray");
        // Only the first element is used. An empty array throws ArrayIndexOutOfBoundsException and
        // a null array throws NullPointerException.
        if (isDashUrl(urlArray[0])) {
            throw new IllegalArgumentException("not support dash");
        }
        mediaPlayer.setDataSource(urlArray[0]);
    }

    /**
     * Not used by this player; only logs the call.
     *
     * @param view view
     */
    @Override
    public void setPlayView(View view) {
        Logger.i(TAG, "setPlayView");
    }

    /**
     * Sets the <code>SurfaceHolder</code> to use for displaying the video portion of the media.
     * A <code>null</code> holder is ignored. The surface is saved, and only passed to the player
     * when not in audio-only mode.
     *
     * @param holder the surfaceholder whose surface is to be used for playback
     * @throws IllegalStateException         if it is called in an invalid state.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) throws IllegalStateException {
        Logger.i(TAG, "setDisplay");
        if (holder != null) {
            // The surface is saved even in audio-only mode so setProperties can attach it when the
            // mode leaves audio-only.
            surface = holder.getSurface();
            if (playMode != PlayModeConst.PLAY_MODE_AUDIO_ONLY) {
                mediaPlayer.setDisplay(holder);
            }
        }
    }

    /**
     * Sets the {@link Surface} to be used as the sink for the video portion of the media.
     * A <code>null</code> surface is ignored. The surface is saved, and only passed to the player
     * when not in audio-only mode.
     *
     * @param surface surface
     */
    @Override
    public void setSurface(Surface surface) throws IllegalStateException {
        Logger.i(TAG, "setSurface");
        if (surface != null) {
            // Same saving rule as setDisplay. A null surface leaves both the saved surface and the
            // player unchanged.
            this.surface = surface;
            if (playMode != PlayModeConst.PLAY_MODE_AUDIO_ONLY) {
                mediaPlayer.setSurface(surface);
            }
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        Logger.i(TAG, "prepareAsync");
        // onPrepared turns this start time into the elapsed prepare time and resets it to 0.
        this.prepareStartTime = SystemClock.elapsedRealtime();
        mediaPlayer.prepareAsync();
    }

    @Override
    public void prepare() throws IllegalStateException, IOException {
        this.prepareStartTime = SystemClock.elapsedRealtime();
        Logger.i(TAG, "prepare");
        mediaPlayer.prepare();
        // Measured around the blocking call. Resetting the start to 0 tells onPrepared no
        // measurement is pending.
        this.prepareElapsedTime = SystemClock.elapsedRealtime() - this.prepareStartTime;
        this.prepareStartTime = 0;

        if (sqm != null) {
            // Counter 1 carries the prepare time in milliseconds, the same as in onPrepared.
            this.sqm.sqmCountCallback(1, this.prepareElapsedTime);
        }
    }

    /**
     * Starts or resumes playback.
     *
     * @throws IllegalStateException        if it is called in an invalid state
     */
    @Override
    public void start() throws IllegalStateException {
        Logger.i(TAG, "start");
        mediaPlayer.start();
    }

    /**
     * Pauses playback. Call start() to resume.
     *
     * @throws IllegalStateException        if it is called in an invalid state.
     */
    @Override
    public void pause() throws IllegalStateException {
        Logger.i(TAG, "pause");
        mediaPlayer.pause();
    }

    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     * @throws IllegalStateException         if it is called in an invalid state.
     */
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        Logger.i(TAG, "seekTo time :" + msec);
        // Set before the seek starts so info events 701 and 702 raised during the seek are not
        // counted. onSeekComplete clears it.
        this.seeking = true;
        mediaPlayer.seekTo(msec);
    }

    /**
     * Stops playback.
     *
     * @throws IllegalStateException         if it is called in an invalid state.
     */
    @Override
    public void stop() throws IllegalStateException {
        Logger.i(TAG, "stop");
        mediaPlayer.stop();
    }

    /**
     * Resets the MediaPlayer to its uninitialized state.
     */
    @Override
    public void reset() {
        Logger.i(TAG, "reset");
        mediaPlayer.reset();
    }

    /**
     * Gets the duration of the file.
     *
     * @return The duration in milliseconds
     */
    @Override
    public int getDuration() {
        Logger.i(TAG, "getDuration");
        return mediaPlayer.getDuration();
    }

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    @Override
    public int getCurrentPosition() {
        Logger.d(TAG, "getCurrentPosition");
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * Checks whether the MediaPlayer is playing.
     *
     * @return True if currently playing, false otherwise
     * @throws IllegalStateException         if it is called in an invalid state.
     */
    @Override
    public boolean isPlaying() throws IllegalStateException {
        Logger.i(TAG, "isPlaying ?");
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getVideoHeight() {
        Logger.i(TAG, "getVideoHeight");
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        Logger.i(TAG, "getVideoWidth");
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public void setVideoScalingMode(int mode) {
        Logger.i(TAG, "setVideoScalingMode : " + mode);
        // Only 301 and 302 have a MediaPlayer mode. Any other value is logged and leaves scaling
        // unchanged.
        if (SCALING_MODE_MAP.containsKey(mode)) {
            int android;
            android = SCALING_MODE_MAP.get(mode);
            Logger.i(TAG, "setVideoScalingMode scalingMode: " + android);
            mediaPlayer.setVideoScalingMode(android);
        } else {
            Logger.d(TAG, " no VideoScalingMode");
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        Logger.i(TAG, "setWakeMode : " + mode);
        mediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        Logger.i(TAG, "setScreenOnWhilePlaying : " + screenOn);
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        Logger.i(TAG, "setVolume : " + "leftVolume: " + leftVolume + ", rightVolume: " + rightVolume);
        // Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. NaN fails both tests and passes
        // through.
        float left = clampVolume(leftVolume);
        float right = clampVolume(rightVolume);
        mediaPlayer.setVolume(left, right);
    }

    @Override
    public PersistableBundle getMetrics() {
        Logger.i(TAG, "getMedtrics");
        // MediaPlayer.getMetrics exists from API 26. Callers get null below that.
        if (SdkToolUtils.isLeastOVersion()) {
            return mediaPlayer.getMetrics();
        }
        Logger.w(TAG, " current android sdk unsupport getMedtrics ");
        return null;
    }

    @Override
    public void setPlaySpeed(float speedRatio) throws IllegalStateException, IllegalArgumentException {
        Logger.i(TAG, "setPlaySpeed");
        // PlaybackParams needs API 23. Below it the speed change is dropped without an error.
        if (SdkToolUtils.isLeastMVersion()) {
            PlaybackParams playbackParams = new PlaybackParams();
            playbackParams.allowDefaults();
            playbackParams.setSpeed(speedRatio);
            mediaPlayer.setPlaybackParams(playbackParams);
            return;
        }
        Logger.w(TAG, " current android sdk unsupport setPlaybackParams ");
    }

    @Override
    public float getPlaySpeed() throws IllegalStateException {
        Logger.i(TAG, "getPlaySpeed");
        if (!SdkToolUtils.isLeastMVersion()) {
            Logger.w(TAG, " current android sdk unsupport getPlaybackParams ");
            // Below API 23 normal speed is reported, since no speed can have been set.
            return 1.0f;
        } else {
            return mediaPlayer.getPlaybackParams().getSpeed();
        }
    }

    @Override
    public Object getProperties(int wiseplayerKey) {
        Logger.i(TAG, " getProperties " + wiseplayerKey);
        // 5006: play mode key
        if (wiseplayerKey == 5006) {
            // Returned boxed. Every other key gives null.
            return playMode;
        }
        return null;
    }

    @Override
    public int setProperties(int wiseplayerKey, Object... value) {
        Logger.i(TAG, "setProperties " + wiseplayerKey + " saveSurface:" + surface);
        // 5006: play mode key
        if (value == null || wiseplayerKey != 5006 || value.length != 1) {
            return 1;
        }
        if (value[0] instanceof Integer) {
            // Locked so the mode and the surface attachment change together. Audio-only detaches
            // the video sink. Any other mode reattaches the saved surface if one exists.
            synchronized (this) {
                playMode = (int) value[0];
                if (playMode == PlayModeConst.PLAY_MODE_AUDIO_ONLY) {
                    mediaPlayer.setSurface(null);
                } else if (null != surface) {
                    mediaPlayer.setSurface(surface);
                }
            }
        }
        return 0;
    }

    @Override
    public void setNextMediaPlayer(IMediaPlayer mp) throws IllegalArgumentException {
        // Chaining needs the underlying MediaPlayer, so only another instance of this class is
        // accepted.
        if (!(mp instanceof AndroidMediaPlayer)) {
            Logger.w(TAG, "wrong next media player type");
            throw new IllegalArgumentException("wrong next media player type");
        }
        AndroidMediaPlayer absPlayer = (AndroidMediaPlayer) mp;
        mediaPlayer.setNextMediaPlayer(absPlayer.mediaPlayer);
    }

    /**
     * Held only in this object. onCompletion reads it to decide whether to notify.
     */
    private boolean looping = false;

    @Override
    public void setLooping(boolean looping) {
        Logger.i(TAG, "setLooping looping:" + looping);
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return this.looping;
    }

    private boolean isDashUrl(String url) {
        return StringTool.getVideoType(Uri.parse(url)) == Constants.VideoType.DASH;
    }

    private float clampVolume(float value) {
        if (value > 1) {
            return 1;
        } else if (value < 0) {
            return 0;
        }
        return value;
    }

    /**
     * Forwards MediaPlayer callbacks to the registered listeners after translating codes and
     * reporting counts to the sqm.
     */
    class MediaPlayerListeners implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener {

        @Override
        public void onBufferingUpdate(MediaPlayer player, int percent) {
            Logger.d(TAG, "onBufferingUpdate " + percent);
            // Listeners receive the outer player, not the MediaPlayer. Nothing is sent if it has
            // been collected or no listener is set.
            if (playerRef != null && playerRef.get() != null && bufferingUpdateListener != null) {
                Logger.d(TAG, "notify onBufferingUpdate");
                bufferingUpdateListener.onBufferingUpdate(playerRef.get(), percent);
            } else {
                Logger.d(TAG, "no onBufferingUpdate listener");
            }
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            Logger.d(TAG, "onCompletion isLooping:" + looping);
            if (sqm != null) {
                // The looping flag is passed with counter 6 whether or not the listener is then
                // told.
                sqm.sqmCountCallback(6, AndroidMediaPlayer.this.looping);
                // With an sqm set and looping on, the completion is counted but the listener is
                // not told. Without an sqm the listener is always told.
                if (AndroidMediaPlayer.this.looping) {
                    return;
                }
            }
            if (playerRef != null && playerRef.get() != null && completionListener != null) {
                Logger.d(TAG, "notify onCompletion");
                completionListener.onCompletion(playerRef.get());
            } else {
                Logger.w(TAG, "no onCompletion listener");
            }
        }

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            Logger.e(TAG, "onError  what: " + what + " extra: " + extra);
            int wiseplayerRetCode;
            if (ERROR_WHAT_MAP.containsKey(what)) {
                wiseplayerRetCode = ERROR_WHAT_MAP.get(what);
            } else {
                // "What" codes not in the map fall back to 102, the same code that "what" 1 maps
                // to.
                wiseplayerRetCode = 102;
            }
            int extra1;
            if (ERROR_EXTRA_MAP.containsKey(extra)) {
                extra1 = ERROR_EXTRA_MAP.get(extra);
            } else {
                // Unknown "extra" codes fall back to 1006, which no mapped code produces.
                extra1 = 1006;
            }
            if (sqm != null) {
                if (Constants.SdkType.FFMPEG.getVal().equals("base")) {
                    // In base SDK mode only these three cases reach the counter, all reported as
                    // 1004. Returning false makes MediaPlayer go on to its completion callback.
                    // Other errors in that mode are not counted and go on to the error listener.
                    if (extra1 == 1004
                        || extra1 == 1002
                        || what == 1) {
                        sqm.sqmCountCallback(7, 1004);
                        /* The error listener is not called; returning false lets the
                        MediaPlayer call OnCompletion */
                        return false;
                    }
                } else {
                    sqm.sqmCountCallback(7, extra1);
                }
            }
            // Returning false here, as with no listener, makes MediaPlayer call its completion
            // callback after the error.
            if (playerRef != null && playerRef.get() != null && errorListener != null) {
                Logger.e(TAG, "notify onError errorCode: " + wiseplayerRetCode + " extraCode = " + extra1);
                return errorListener.onError(playerRef.get(), wiseplayerRetCode, extra1);
            } else {
                Logger.w(TAG, "no onError listener");
                return false;
            }
        }

        @Override
        public boolean onInfo(MediaPlayer player, int what, int extra) {
            Logger.d(TAG, "onInfo " + "what: " + what + " extra: " + extra);
            if (sqm != null) {
                // 701 and 702 are counted only outside a seek. seekTo raises the flag before
                // calling MediaPlayer and onSeekComplete clears it, so events in between are left
                // out.
                if (!AndroidMediaPlayer.this.seeking) {
                    if (what == 701) {
                        sqm.sqmCountCallback(3, "");
                    } else if (what == 702) {
                        sqm.sqmCountCallback(4, "");
                    }
                }
                // This count is made whether or not a seek is running.
                if (what == 3) {
                    sqm.sqmCountCallback(10, "");
                }
            }
            if (playerRef != null && playerRef.get() != null && infoListener != null) {
                int wiseplayerInfoCode;
                if (INFO_CODE_MAP.containsKey(what)) {
                    wiseplayerInfoCode = INFO_CODE_MAP.get(what);
                } else {
                    // Unmapped codes report 212, the same as "what" 1. The extra value passes
                    // through unchanged.
                    wiseplayerInfoCode = 212;
                }
                Logger.d(TAG, "notify onInfo infoCode: " + wiseplayerInfoCode);
                return infoListener.onInfo(playerRef.get(), wiseplayerInfoCode, extra, null);
            } else {
                Logger.w(TAG, "no onInfo listener");
                return false;
            }
        }

        @Override
        public void onPrepared(MediaPlayer player) {
            Logger.d(TAG, "onPrepared");
            if (sqm != null) {
                // A zero start time means no measurement is pending, for example after prepare()
                // has already measured. The last elapsed value is then reported again. For
                // example, a start at 10000 ms and a callback at 10350 ms give 350 ms.
                if (AndroidMediaPlayer.this.prepareStartTime != 0) {
                    AndroidMediaPlayer.this.prepareElapsedTime =
                        SystemClock.elapsedRealtime() - AndroidMediaPlayer.this.prepareStartTime;
                    AndroidMediaPlayer.this.prepareStartTime = 0;
                }
                // Reported on every prepare callback while an sqm is set, even when no new
                // measurement was taken.
                sqm.sqmCountCallback(1, AndroidMediaPlayer.this.prepareElapsedTime);
            }
            if (playerRef != null && playerRef.get() != null && preparedListener != null) {
                Logger.d(TAG, "notify onPrepared");
                preparedListener.onPrepared(playerRef.get());
            } else {
                Logger.w(TAG, "no onPrepared listener");
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer player) {
            Logger.d(TAG, "onSeekComplete");
            AndroidMediaPlayer.this.seeking = false;
            if (sqm != null) {
                // Every completed seek is counted, including seeks during which info events were
                // held back.
                sqm.sqmCountCallback(2, "");
            }
            if (playerRef != null && playerRef.get() != null && seekCompleteListener != null) {
                Logger.d(TAG, "notify onSeekComplete");
                seekCompleteListener.onSeekComplete(playerRef.get());
            } else {
                Logger.w(TAG, "no onSeekComplete listener");
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
            Logger.d(TAG, "onVideoSizeChanged " + "width: " + width + ", height: " + height);
            if (playerRef != null && playerRef.get() != null && videoSizeChangedListener != null) {
                Logger.d(TAG, "notify onVideoSizeChanged");
                videoSizeChangedListener.onVideoSizeChanged(playerRef.get(), width, height);
            } else {
                Logger.w(TAG, "no onVideoSizeChanged listener");
            }
        }

        private MediaPlayerListeners() {

        }

    }

    /**
     * Instance field initializers run before the constructor body, so this is already set when the
     * constructor calls attachListeners. One shared object receives every MediaPlayer callback.
     */
    private MediaPlayerListeners listeners = new MediaPlayerListeners();
}
