/*
 * Wraps a native FFmpeg-based player behind the IMediaPlayer interface. Most playback and query
 * methods first check that the native library loaded and, for many, that the player is not
 * stopped, then forward to a native_ method with the nativeContext handle. A separate
 * FfmpegAudioThread is created in prepare or prepareAsync and started by the first start() after
 * it. Native events arrive as Messages at EventHandler, which routes each message code to a
 * handler that notifies the registered listener with the player held in playerRef. Switching to a
 * new surface while one is already set rebuilds the native player, and the saved position, speed
 * and resume request are replayed through the prepared and seek-complete handlers.
 */
package com.huawei.wisevideo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wiseplayerimp.ISqm;
import com.huawei.wisevideo.util.common.FfmpegLibLoader;
import com.huawei.wisevideo.util.common.SharedUriConverter;
import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FFVPlayer implements IMediaPlayer {
    private static final String TAG = "FFVPlayer";
    /**
     * Translates the "extra" value of a native error message into the code given to
     * OnErrorListener; handleError uses 1006 for any value not listed here.
     */
    private static final Map<Integer, Integer> errorCodeMap = new HashMap<Integer, Integer>() {
        {
            put(-10, 1006);
            put(-100, 1006);
            put(-101, 100101000);
            put(-104, 1004);
            put(-105, 1004);
            put(-106, 1001);
            put(-107, 1006);
            put(-108, 1004);
        }
    };
    private OnPreparedListener preparedListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private ISqm sqm;
    /**
     * Handle of the native player instance, passed as the first argument to every native call that
     * takes a context.
     */
    private long nativeContext;
    /**
     * Player handed to every listener callback; each handler skips the notification when this
     * reference or its target is null.
     */
    private WeakReference<IMediaPlayer> playerRef;

    private SharedUriConverter sharedUriConverter;

    /**
     * True while the audio thread still has to be started: prepare and prepareAsync set it after
     * creating a new thread, start() clears it once it has called Thread.start, and stop() sets it
     * again.
     */
    private boolean audioStartPending;
    private FfmpegAudioThread audioThread;
    private Surface surface;
    /**
     * When positive, start() seeks here first and then resets it to 0.
     */
    private int pendingSeekPosition;
    /**
     * Source last given to native_setDataSource, kept so setNativeSurface can reopen the same
     * source after rebuilding the native player.
     */
    private String dataSourcePath;
    /**
     * Set by stop() and cleared only when setNativeSurface rebuilds the native player; while it is
     * set, isNativeReady is false and most native calls are skipped. Volatile so a write on one
     * thread is seen by others.
     */
    private volatile boolean stopped;
    private boolean looping;
    /**
     * Position in milliseconds to return to after a surface switch; nonzero means a switch is in
     * progress, which makes start() defer and handlePrepared seek instead of reporting prepared.
     * handleSeekComplete and handlePlayComplete reset it to 0.
     */
    private int lastPosition;
    /**
     * Speed read before a surface switch and reapplied by handleSeekComplete, which then resets it
     * to 1.0.
     */
    private float lastSpeed;
    /**
     * Set by handlePrepared when it seeks to lastPosition, so the matching seek-complete restores
     * lastSpeed.
     */
    private boolean restoreSpeedPending;
    /**
     * Records a start() call made during a surface switch; handleSeekComplete calls start() again
     * once the position is restored.
     */
    private boolean resumePending;

    FFVPlayer linkedPlayer;

    @Override
    public void release() {
        Logger.i(TAG, "release");
        linkedPlayer = null;
        sharedUriConverter = null;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setSqm(ISqm sqm) {
        Logger.i(TAG, "setSqm");
        this.sqm = sqm;
    }

    @Override
    public void setDataSource(String path)
            throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        // Requires only a loaded library, not an unstopped player. The path is stored before the
        // native call, so dataSourcePath changes even if native_setDataSource then throws.
        Logger.i(TAG, "setDataSource path");
        if (!isLibraryLoaded()) {
            Logger.e(TAG, "setDataSource()/library has not been loaded" + "");
            throw new IllegalStateException("library has not been loaded");
        }
        dataSourcePath = path;
        native_setDataSource(nativeContext, path);
        Logger.d(TAG, "native_setDataSource:" + path);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
            throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        // A URI the converter recognizes as shared is resolved to a file path first; any other
        // URI, or every URI when no converter is set, is passed in string form. headers and
        // cookies are not forwarded to the native layer.
        Logger.i(TAG, "setDataSource uri");
        if (!isLibraryLoaded()) {
            Logger.e(TAG, "setDataSource()/library has not been loaded" + "");
            throw new IllegalStateException("library has not been loaded");
        }
        dataSourcePath = "";
        if (sharedUriConverter == null || !sharedUriConverter.isSharedUri(uri)) {
            dataSourcePath = uri.toString();
        } else {
            // A SecurityException from resolving the shared URI reaches the caller and leaves
            // dataSourcePath as the empty string set above.
            try {
                dataSourcePath = sharedUriConverter.getFilePathFromSharedUri(context, uri);
            } catch (SecurityException e) {
                throw e;
            }
        }
        native_setDataSource(nativeContext, dataSourcePath);
        Logger.d(TAG, "native_setDataSource:" + dataSourcePath);
    }

    @Override
    public void setDataSource(String[] paths)
            throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        Logger.i(TAG, "setDataSource uri");
        if (!isLibraryLoaded()) {
            Logger.e(TAG, "setDataSource()/library has not been loaded" + "");
            throw new IllegalStateException("library has not been loaded");
        }
        // Only the first entry is used; an empty array throws ArrayIndexOutOfBoundsException
        // before any native call.
        dataSourcePath =paths[0];
        native_setDataSource(nativeContext, paths[0]);
        Logger.d(TAG, "native_setDataSource:" + paths[0]);
    }

    @Override
    public void setPlayView(View playView) {
        Logger.w(TAG, "unSupport setPlayView");
    }

    @Override
    public void setDisplay(SurfaceHolder sh) throws IllegalStateException {
        // A null holder is logged and ignored, so the current surface stays in place.
        Logger.i(TAG, "setDisplay sh:" + sh + " mSurface:" + surface);
        if (sh != null) {
            setNativeSurface(sh.getSurface());
        } else {
            Logger.e(TAG, "setDisplay surface is null" + "");
        }
    }

    /**
     * With no surface set yet, the new one is simply handed to the native player. If a surface
     * already exists, the native player is rebuilt around the new one: position and speed are
     * saved, stop() finalizes the old instance, and the saved source is reopened on the new
     * surface and prepared asynchronously. handlePrepared and handleSeekComplete then replay the
     * saved state.
     */
    private void setNativeSurface(Surface surface) throws IllegalStateException {
        if (!isLibraryLoaded()) {
            Logger.e(TAG, "setNativeSurface()/library has not been loaded" + "");
            throw new IllegalStateException("library has not been loaded");
        }
        if (this.surface != null) {
            this.surface = surface;
            // Keeps a position saved by an earlier switch that has not been restored yet, instead
            // of overwriting it with the rebuilt player's position.
            if (lastPosition == 0) {
                lastPosition = getCurrentPosition();
            }
            // Read before stop(), because getPlaySpeed asks the native instance that stop()
            // finalizes.
            lastSpeed = getPlaySpeed();
            Logger.d(TAG, "setNativeSurface lastPosition:" + lastPosition +
                    " lastSpeed:" + lastSpeed);
            stop();
            // stop() set the flag; clearing it here lets prepareAsync and later calls pass
            // isNativeReady again.
            stopped = false;
            native_init("com/huawei/wisevideo/FFVPlayer");
            native_setup(1, new WeakReference<>(this));
            try {
                native_setDataSource(nativeContext, dataSourcePath);
                native_setSurface(nativeContext, this.surface);
                prepareAsync();
            } catch (Exception ex) {
                Logger.e(TAG, "setNativeSurface:" + ex.getMessage());
                throw new IllegalStateException(ex.getMessage());
            }
        } else {
            this.surface = surface;
            Logger.d(TAG, " setNativeSurface mNativeContext" + ":" + nativeContext);
            native_setSurface(nativeContext, this.surface);
        }
    }

    @Override
    public void setSurface(Surface surface) throws IllegalStateException {
        Logger.i(TAG, "setSurface");
        // A null surface is logged and ignored.
        if (surface != null) {
            setNativeSurface(surface);
        } else {
            Logger.e(TAG, "setSurface surface is null" + "");
        }
    }

    @Override
    public void prepareAsync() throws IOException, IllegalStateException {
        Logger.i(TAG, "prepareAsync");
        // Returns without throwing when the library is missing or the player is stopped, so no
        // audio thread is created then.
        if (!isNativeReady()) {
            Logger.e(TAG, "prepare()/library has not been loaded" + "");
            return;
        }
        // The audio thread is created here but started only by start(); prepare() does the same.
        audioThread = new FfmpegAudioThread(this);
        audioThread.setPriority(Thread.MAX_PRIORITY);
        audioStartPending = true;
        native_prepare(nativeContext);
    }

    @Override
    public void prepare() throws IllegalStateException, IOException {
        Logger.i(TAG, "prepare");
        if (!isNativeReady()) {
            Logger.e(TAG, "prepare()/library has not been loaded" + "");
            return;
        }
        // Same steps as prepareAsync; priority 10 equals Thread.MAX_PRIORITY.
        audioThread = new FfmpegAudioThread(this);
        audioThread.setPriority(10);
        audioStartPending = true;
        native_prepare(nativeContext);
    }

    @Override
    public void start() throws IllegalStateException {
        // While a surface switch is in progress the call is only recorded in resumePending and
        // replayed from handleSeekComplete. Otherwise native playback starts, then the audio
        // thread is started the first time after a prepare and only resumed on later calls,
        // because a Thread can be started just once.
        Logger.i(TAG, "start");
        if (lastPosition != 0) {
            resumePending = true;
            return;
        }
        // A pending seek is issued before native_start and also sends the audio thread through the
        // start branch below.
        if (pendingSeekPosition > 0) {
            seekTo(pendingSeekPosition);
            audioStartPending = true;
            pendingSeekPosition = 0;
        }
        if (!isNativeReady()) {
            Logger.e(TAG, "start()/library has not been loaded" + "");
            return;
        }
        native_start(nativeContext);
        if (audioStartPending) {
            audioStartPending = false;
            Logger.i(TAG, "start() / try mAudioThread.start()" + "");
            if (audioThread != null) {
                audioThread.start();
                audioThread.resumeAudio();
            }
            Logger.i(TAG, "start() / mAudioThread.start() OK" + "");
        } else if (audioThread != null) {
            audioThread.resumeAudio();
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        Logger.i(TAG, "pause");
        // Pauses only the native player; this method makes no call on the audio thread.
        if (!isNativeReady()) {
            Logger.e(TAG, "pause()/library has not been loaded" + "");
            return;
        }
        native_pause(nativeContext);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        Logger.i(TAG, "seekTo msec:" + msec);
        // Returns silently when not ready; a finished seek is handled by handleSeekComplete, which
        // EventHandler runs for message 4.
        if (!isNativeReady()) {
            Logger.e(TAG, "seekTo()/library has not been loaded" + "");
            return;
        }
        native_seekTo(nativeContext, msec);
    }

    @Override
    public void stop() throws IllegalStateException {
        // Order matters: stopped is set first so other methods skip native calls, the thread
        // reference is captured before stopAudioThread clears the field, the thread is interrupted
        // before native_stop and joined before native_finalize, so it has ended before the context
        // is finalized. A second stop() returns at the readiness check, so native_finalize is not
        // called twice.
        Logger.i(TAG, "stop");
        if (!isNativeReady()) {
            Logger.e(TAG, "stop()/library has not been loaded" + "");
            return;
        }
        audioStartPending = true;
        stopped = true;
        FfmpegAudioThread stoppingThread = audioThread;
        stopAudioThread();
        native_stop(nativeContext);
        Logger.d(TAG, "stop()/native_stop end.");
        joinAudioThread(stoppingThread);
        native_finalize(nativeContext);
        Logger.d(TAG, "stop()/native_finalize end.");
    }

    private void stopAudioThread() {
        // Interrupts the thread only if it is running but always clears the field, so a prepared
        // thread that was never started is just dropped.
        Logger.d(TAG, "stopAudioThread()..." + "");
        if (audioThread != null) {
            if (audioThread.isAlive()) {
                Logger.i(TAG, "stopAudioThread() / try mAudioThread.interrupt()" + "");
                audioThread.interrupt();
            }
        }
        audioThread = null;
    }

    private void joinAudioThread(FfmpegAudioThread thread) {
        // Waits with no timeout; if the waiting thread is itself interrupted it stops waiting and
        // restores its interrupt flag for the caller.
        if (thread == null) {
            return;
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void reset() {
        Logger.i(TAG, "reset");
        // do nothing
    }

    @Override
    public int getDuration() {
        // Returns 0 when not ready or when the native call throws; the native long is narrowed to
        // int, so values above Integer.MAX_VALUE wrap.
        Logger.i(TAG, "getDuration");
        if (!isNativeReady()) {
            Logger.d(TAG, "getDuration()/library has not been loaded or mIsStoped=" + stopped);
            return 0;
        }
        try {
            long duration = native_getDuration(nativeContext);
            return (int) duration;
        } catch (Exception ex) {
            Logger.e(TAG, "getDuration:" + ex.getMessage());
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        // Same fallbacks as getDuration; setNativeSurface reads it before calling stop() so a real
        // position is saved.
        Logger.d(TAG, "getCurrentPosition");
        if (!isNativeReady()) {
            Logger.e(TAG, "getCurrentPosition()/library has not been loaded or mIsStoped=" + stopped);
            return 0;
        }
        try {
            long position = native_getPosition(nativeContext);
            return (int) position;
        } catch (Exception ex) {
            Logger.e(TAG, "getCurrentPosition:" + ex.getMessage());
            return 0;
        }
    }

    @Override
    public boolean isPlaying() throws IllegalStateException {
        // Reports false both when not ready and when the native call throws.
        boolean playing;
        Logger.i(TAG, "isPlaying ?");
        if (!isNativeReady()) {
            Logger.e(TAG, "isPlaying()/library has not been loaded" + "");
            return false;
        }
        try {
            playing = native_isPlaying(nativeContext);
        } catch (Exception ex) {
            Logger.e(TAG, "isPlaying:" + ex.getMessage());
            return false;
        }
        return playing;
    }

    @Override
    public int getVideoHeight() {
        // Unlike getDuration, an exception from the native call is not caught here; the same holds
        // for getVideoWidth.
        Logger.i(TAG, "getVideoHeight");
        if (!isNativeReady()) {
            Logger.e(TAG, "getVideoSourceHeight()/library has not been loaded" + "");
            return 0;
        }
        int height = native_getVideoHeight(nativeContext);
        Logger.d(TAG, "getVideoSourceHeight: " + height);
        return height;
    }

    @Override
    public int getVideoWidth() {
        Logger.i(TAG, "getVideoWidth");
        if (!isNativeReady()) {
            Logger.e(TAG, "getVideoSourceWidth()/library has not been loaded" + "");
            return 0;
        }
        int width = native_getVideoWidth(nativeContext);
        Logger.d(TAG, "getVideoSourceWidth: " + width);
        return width;
    }

    @Override
    public void setVideoScalingMode(int mode) {
        // This and the next three setters only log their arguments; none reaches the native
        // player.
        Logger.i(TAG, "setVideoScalingMode : " + mode);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        Logger.i(TAG, "setWakeMode : " + mode);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        Logger.i(TAG, "setScreenOnWhilePlaying : " + screenOn);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        Logger.i(TAG, "setVolume : leftVolume: " + leftVolume + ", rightVolume: " +
                rightVolume);
    }


    @Override
    public PersistableBundle getMetrics() {
        // Always returns null.
        Logger.i(TAG, "getMetrics");
        return null;
    }

    @Override
    public void setPlaySpeed(float speed) throws IllegalStateException, IllegalArgumentException {
        Logger.i(TAG, "setPlaySpeed");
        if (speed < 0.5f || speed > 2.0f) {
            Logger.d(TAG, "Call setPlayRate but rate is not audioeffect. Rate:" + speed);
            return;
        }
        if (!isNativeReady()) {
            Logger.e(TAG, "setPlayRate()/library has not been loaded" + "");
            return;
        }
        try {
            native_setPlayRate(nativeContext, (int) (speed * 1000.0f));
        } catch (Exception ex) {
            Logger.e(TAG, "setPlayRate:" + ex.getMessage());
        }
    }

    @Override
    public float getPlaySpeed() throws IllegalStateException {
        Logger.i(TAG, "getPlaySpeed");
        if (!isLibraryLoaded()) {
            Logger.e(TAG, "getPlayRate()/library has not been loaded" + "");
            return 1.0f;
        }
        float speed = native_getPlayRate(nativeContext) / 1000.0f;
        return speed;
    }

    @Override
    public Object getProperties(int iKey) {
        // Unsupported: returns null for every key, while setProperties returns 1 for every key.
        Logger.w(TAG, "unSupport getProperties:" + iKey);
        return null;
    }

    @Override
    public int setProperties(int iKey, Object... values) {
        Logger.w(TAG, "unSupport setProperties:" + iKey);
        return 1;
    }

    @Override
    public void setNextMediaPlayer(IMediaPlayer next) throws IllegalArgumentException {
        Logger.i(TAG, "setNextMediaPlayer");

    }

    @Override
    public void setLooping(boolean looping) {
        // The flag is only stored; handlePlayComplete uses it to send completion to the sqm
        // counter instead of OnCompletionListener when an sqm is set.
        Logger.i(TAG, "setLooping");
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    public int getAudioData2(byte[] buf, int size) {
        // Returns the result of native_getAudioData for buf and size, or -1 when the library is
        // missing or the player is stopped, so a read after stop() gets -1.
        if (!isNativeReady()) {
            Logger.e(TAG, "getAudioData()/library has not been loaded" + "");
            return -1;
        }
        return native_getAudioData(nativeContext, buf, size);
    }

    public boolean getAudioStreamInfo2(int streamIndex, int[] sampleRate, int[] channels, byte[] audioCodecName) {
        // Returns false without any native call when not ready; otherwise returns the native
        // result for the given stream index and arrays.
        if (!isNativeReady()) {
            Logger.e(TAG, "getAudioStreamInfo()/library has not been loaded" + "");
            return false;
        }
        return native_getAudioStreamInfo(nativeContext, streamIndex, sampleRate, channels, audioCodecName);
    }

    private boolean isLibraryLoaded() {
        return FfmpegLibLoader.getIsLibLoadSuccess();
    }

    private boolean isNativeReady() {
        // Gate for most native calls: the library must have loaded and stop() must not have run
        // since the last rebuild.
        return isLibraryLoaded() && !stopped;
    }

    private static native void native_init(String clsNm);

    private native void native_finalize(long context) throws IllegalStateException;

    private native long native_getDuration(long context) throws IllegalStateException;

    private native long native_getPosition(long context) throws IllegalStateException;

    private native boolean native_isPlaying(long context) throws IllegalStateException;

    private native void native_pause(long context) throws IllegalStateException;

    private native void native_prepare(long context) throws IOException, IllegalStateException;

    private native void native_seekTo(long context, long msec) throws IllegalStateException;

    private native void native_setDataSource(long context, String url) throws IOException, IllegalArgumentException, IllegalStateException;

    private native void native_setPlayRate(long context, int rate) throws IllegalStateException;

    private native int native_getPlayRate(long context) throws IllegalStateException;

    private native void native_setSurface(long context, Surface sfs) throws IllegalStateException;

    private native void native_setup(int playerType, Object weakThis);

    private native void native_start(long context) throws IllegalStateException;

    private native void native_stop(long context) throws IllegalStateException;

    private native int native_getAudioData(long context, byte[] buffer, int size)
            throws IllegalStateException;

    private native int native_getVideoHeight(long context) throws IllegalStateException;

    private native int native_getVideoWidth(long context) throws IllegalStateException;

    private native boolean native_getAudioStreamInfo(long context, int streamIndex, int[] sampleRate, int[] channels, byte[] audioCodecName)
            throws IllegalStateException;

    static {
        // Registers the class with the native layer once at class load; if loading failed the
        // class still loads and methods fall back through their library checks.
        if (FfmpegLibLoader.getIsLibLoadSuccess()) {
            native_init("com/huawei/wisevideo/FFVPlayer");
        } else {
            Logger.e(TAG, "static/isLibHttpError(),library has not been loaded" + "");
        }
    }

    private void handleRenderingStart() {
        // This and the two buffering handlers pass a fixed info code to OnInfoListener with extra
        // 0 and no payload, and do nothing when the listener or the playerRef target is missing.
        Logger.i(TAG, "handleRenderingStart recv MEDIA_INFO_VIDEO_RENDERING_START");
        if (playerRef == null || playerRef.get() == null || infoListener == null) {
            return;
        }
        infoListener.onInfo(playerRef.get(), 207, 0, null);
    }

    private void handleBufferingEnd() {
        Logger.i(TAG, "handleBufferingEnd recv MEDIA_INFO_BUFFERING_END");
        if (playerRef == null || playerRef.get() == null || infoListener == null) {
            return;
        }
        infoListener.onInfo(playerRef.get(), 205, 0, null);
    }

    private void handleBufferingStart() {
        Logger.i(TAG, "handleBufferingStart recv MEDIA_INFO_BUFFERING_START");
        if (playerRef == null || playerRef.get() == null || infoListener == null) {
            return;
        }
        infoListener.onInfo(playerRef.get(), 204, 0, null);
    }

    private void handleSeekComplete(Message msg) {
        // Handles three cases in order. After a surface switch it restores the saved speed and
        // clears the switch state; lastPosition must be 0 before start() runs, or start() would
        // defer again. A deferred start() is replayed here, and in both of these cases
        // OnSeekCompleteListener is not told. Otherwise only a message whose obj is an Integer
        // reaches the listener.
        Logger.i(TAG, "handleSeekComplete recv MEDIA_SEEK_COMPLETE");
        if (playerRef != null && playerRef.get() != null) {
            // Seek issued after a surface switch: restore the previous speed
            if (lastPosition != 0 && restoreSpeedPending) {
                setPlaySpeed(lastSpeed);
                restoreSpeedPending = false;
                lastPosition = 0;
                lastSpeed = 1.0f;
                if (!resumePending) {
                    return;
                }
            }
            if (resumePending) {
                start();
                resumePending = false;
                return;
            }
            Logger.d(TAG, "notify onSeekComplete");
            if (msg.obj instanceof Integer && seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(playerRef.get());
            }
            return;
        }
        Logger.w(TAG, "no onSeekComplete listener");
    }

    private void handlePlayComplete() {
        // Clears any saved switch position first. With looping on and an sqm set, completion goes
        // to sqm.sqmCountCallback instead of OnCompletionListener; this handler issues no seek or
        // restart itself.
        Logger.i(TAG, "handlePlayComplete recv MEDIA_PLAYBACK_COMPLETE");
        lastPosition=0;
        if (sqm != null && looping) {
            sqm.sqmCountCallback(6, looping);
        } else if (playerRef != null && playerRef.get() != null && completionListener != null) {
            Logger.d(TAG, "notify onCompletion");
            completionListener.onCompletion(playerRef.get());
        } else {
            Logger.w(TAG, "no onCompletion listener");
        }
    }

    private void handlePrepared() {
        // After a surface switch the prepared event is not reported; it seeks back to the saved
        // position and sets restoreSpeedPending so handleSeekComplete finishes the restore. The
        // early return for a missing listener or playerRef also skips that restore seek.
        Logger.i(TAG, "handlePrepared recv MEDIA_PREPARED");
        if (playerRef == null || playerRef.get() == null || preparedListener == null) {
            Logger.w(TAG, "no onPrepared listener");
            return;
        }
        Logger.d(TAG, "notify onPrepared");
        if (lastPosition != 0) {
            restoreSpeedPending = true;
            seekTo(lastPosition);
        } else {
            preparedListener.onPrepared(playerRef.get());
        }
    }

    /**
     * Routes native event messages by msg.what to the player's handlers; codes 100 and 618 both go
     * to error handling and unknown codes are dropped. It runs on the Looper of the thread that
     * created it.
     */
    class EventHandler extends Handler {

        FFVPlayer player;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    player.handlePrepared();
                    break;
                case 2:
                    player.handlePlayComplete();
                    break;
                case 4:
                    player.handleSeekComplete(msg);
                    break;
                case 5:
                    handleSizeChange(msg);
                    break;
                case 100:
                case 618:
                    handleError(msg);
                    break;
                case 701:
                    player.handleBufferingStart();
                    break;
                case 702:
                    player.handleBufferingEnd();
                    break;
                case 703:
                    player.handleRenderingStart();
                    break;
                default:
                    break;
            }
        }

        private void handleSizeChange(Message msg) {
            // Expects msg.obj to be a Map holding Integer "width" and "height"; any other obj or a
            // missing key is ignored, while a value of another type throws ClassCastException.
            Logger.i(TAG, "handleSizeChange recv MEDIA_SET_DISPLAY_SIZE");
            if (player.playerRef == null || player.playerRef.get() == null ||
                    player.videoSizeChangedListener == null) {
                Logger.w(TAG, "no onVideoSizeChanged listener");
                return;
            }
            Logger.d(TAG, "notify onVideoSizeChanged");
            if (msg.obj instanceof Map<?, ?>) {
                Map<?, ?> hashMap = (Map<?, ?>) msg.obj;
                Integer width = (Integer) hashMap.get("width");
                Integer height = (Integer) hashMap.get("height");
                Logger.i(TAG, "handleMessage()/width:" + width + ", height:" + height);
                if (width != null && height != null) {
                    player.videoSizeChangedListener.onVideoSizeChanged(player.playerRef.get(), width, height);
                }
            }
        }

        private void handleError(Message msg) {
            // Needs both "what" and "extra" in the map; only extra selects the reported code, and
            // the listener always receives 102 as its first code argument.
            Logger.w(TAG, "handleError recv MEDIA_ERROR");
            if (player.playerRef == null || player.playerRef.get() == null || player.errorListener == null) {
                return;
            }
            if (msg.obj instanceof Map<?, ?>) {
                Map<?, ?> hashMap = (Map<?, ?>) msg.obj;
                Integer what = (Integer) hashMap.get("what");
                Integer extra = (Integer) hashMap.get("extra");
                if (what == null || extra == null) {
                    return;
                }
                // For example, extra -105 reports 1004, extra -101 reports 100101000, and an
                // unlisted extra such as 0 reports 1006.
                int errorCode = errorCodeMap.containsKey(extra) ? errorCodeMap.get(extra) : 1006;
                Logger.e(TAG, "handleError errorCode:" + errorCode);
                player.errorListener.onError(player.playerRef.get(), 102, errorCode);
            }
        }
    }

}
