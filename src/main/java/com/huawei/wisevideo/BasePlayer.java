/*
 * Wraps one player engine, picked at construction from an integer engine id, and passes each
 * IMediaPlayer call on to it, logging most of them. The listener, surface-holder and surface
 * setters store their value in a public field and also forward it. setListeners and setSurface()
 * can then push that stored state onto whatever object mIMediaPlayer holds. getDuration and
 * getCurrentPosition keep the last value the engine returned and fall back to it when the engine
 * throws IllegalStateException. The property calls turn an AbstractMethodError from the engine
 * into null or -1.
 */
package com.huawei.wisevideo;

import android.content.Context;
import android.net.Uri;
import android.os.PersistableBundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wiseplayerimp.ISqm;
import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

public class BasePlayer implements IMediaPlayer {
    private static final String TAG = "BasePlayer";

    /**
     * Engine that receives every call. The field is public and can be reassigned, after which
     * setListeners and setSurface() replay the cached state onto the new object.
     */
    public IMediaPlayer mIMediaPlayer;

    /**
     * Each listener field holds the last value given to its setter. setListeners registers all
     * seven on the engine again, null ones included.
     */
    public OnErrorListener mOnErrorListener;

    public OnPreparedListener mOnPreparedListener;

    public OnBufferingUpdateListener mOnBufferingUpdateListener;

    public OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public OnInfoListener mOnInfoListener;

    public OnSeekCompleteListener mOnSeekCompleteListener;

    public OnCompletionListener mOnCompletionListener;

    /**
     * Stored by setDisplay. setSurface() replays it only when non-null.
     */
    public SurfaceHolder mSurfaceHolder;

    public Surface mSurface;

    /**
     * Set by setSqm and only kept here. setListeners forwards its own argument, not this field.
     */
    public ISqm iSqm;
    /**
     * setSurface() replays this when non-null. setNextMediaPlayer forwards straight to the engine
     * without writing this field, so it is only filled by direct assignment.
     */
    public IMediaPlayer mNextMediaPlayer;

    /**
     * Last duration the engine returned successfully. It stays 0 until one call to getDuration
     * succeeds.
     */
    private int cachedDuration = 0;

    /**
     * Last position the engine returned successfully, or 0. getCurrentPosition returns it when the
     * engine throws.
     */
    public int lastPosition = 0;

    /**
     * Converts the generated integer build constant to its decimal string.
     */
    public static String getVersionCode() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public BasePlayer(int engine) {
        Logger.i(TAG, "constructor contain ENGINE");
        // Every later method dereferences mIMediaPlayer, so this must produce a non-null engine.
        mIMediaPlayer = MediaPlayerFactory.selectEngine(engine);
    }

    /**
     * The argument goes to the engine, while the iSqm field is left unchanged. Listeners are
     * pushed from the cached fields as they stand, so a listener never set is registered as null.
     */
    public void setListeners(ISqm iSqm) {
        mIMediaPlayer.setSqm(iSqm);
        mIMediaPlayer.setOnErrorListener(mOnErrorListener);
        mIMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mIMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mIMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mIMediaPlayer.setOnInfoListener(mOnInfoListener);
        mIMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mIMediaPlayer.setOnCompletionListener(mOnCompletionListener);
    }

    /**
     * Each non-null cached target goes to the engine in this order: holder, surface, next player.
     * A null field is skipped, so it does not clear an earlier value on the engine.
     */
    public void setSurface() {
        if (mSurfaceHolder != null) {
            mIMediaPlayer.setDisplay(mSurfaceHolder);
        }
        if (mSurface != null) {
            mIMediaPlayer.setSurface(mSurface);
        }
        if (mNextMediaPlayer != null) {
            mIMediaPlayer.setNextMediaPlayer(mNextMediaPlayer);
        }
    }

    /**
     * Only clears the references held here and makes no engine call. Listeners already handed to
     * the engine are not withdrawn by this method, but a later setListeners would register nulls.
     */
    public void releaseListeners() {
        mOnErrorListener = null;
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnVideoSizeChangedListener = null;
        mOnInfoListener = null;
        mOnSeekCompleteListener = null;
        mOnCompletionListener = null;
    }

    /**
     * Clears the cached holder and surface only, so a later setSurface() has nothing to replay.
     */
    public void releaseSurface() {
        mSurfaceHolder = null;
        mSurface = null;
    }

    @Override
    public void release() {
        // Forwards only. Cached listeners and surfaces stay until releaseListeners and
        // releaseSurface are called.
        mIMediaPlayer.release();
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        Logger.i(TAG, "setOnErrorListener");
        mOnErrorListener = onErrorListener;
        mIMediaPlayer.setOnErrorListener(mOnErrorListener);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        Logger.i(TAG, "setOnPreparedListener");
        mOnPreparedListener = onPreparedListener;
        mIMediaPlayer.setOnPreparedListener(mOnPreparedListener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
        Logger.i(TAG, "setOnBufferingUpdateListener");
        mOnBufferingUpdateListener = onBufferingUpdateListener;
        mIMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        Logger.i(TAG, "setOnVideoSizeChangedListener");
        mOnVideoSizeChangedListener = onVideoSizeChangedListener;
        mIMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        Logger.i(TAG, "setOnInfoListener");
        mOnInfoListener = onInfoListener;
        mIMediaPlayer.setOnInfoListener(mOnInfoListener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        Logger.i(TAG, "setOnSeekCompleteListener");
        mOnSeekCompleteListener = onSeekCompleteListener;
        mIMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        Logger.i(TAG, "setOnCompletionListener");
        mOnCompletionListener = onCompletionListener;
        mIMediaPlayer.setOnCompletionListener(mOnCompletionListener);
    }

    @Override
    public void setSqm(ISqm iSqm) {
        Logger.i(TAG, "setSqm");
        // Unlike the other setters, this does not reach the engine. It only becomes effective if
        // the value is later passed to setListeners.
        this.iSqm = iSqm;
    }

    @Override
    public void setDataSource(String path) throws IllegalStateException, IllegalArgumentException, IOException,
            SecurityException {
        Logger.i(TAG, "setDataSource path");
        mIMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
            throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        Logger.i(TAG, "setDataSource uri");
        mIMediaPlayer.setDataSource(context, uri, headers, cookies);
    }

    @Override
    public void setDataSource(String[] sources) throws IllegalStateException, IllegalArgumentException, IOException,
            SecurityException {
        Logger.i(TAG, "setDataSource urlArray");
        // Only the first source is used and the rest are ignored. An empty array throws
        // ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
        mIMediaPlayer.setDataSource(sources[0]);
    }

    @Override
    public void setPlayView(View view) throws IllegalStateException {
        Logger.i(TAG, "setPlayView");
        mIMediaPlayer.setPlayView(view);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) throws IllegalStateException {
        Logger.i(TAG, "setDisplay");
        mSurfaceHolder = sh;
        // The holder is cached before forwarding, so even if the engine throws here, setSurface()
        // will try it again later.
        mIMediaPlayer.setDisplay(mSurfaceHolder);
    }

    @Override
    public void setSurface(Surface surface) throws IllegalStateException {
        Logger.i(TAG, "setSurface");
        mSurface = surface;
        mIMediaPlayer.setSurface(mSurface);
    }

    @Override
    public void prepareAsync() throws IllegalStateException, IOException {
        Logger.i(TAG, "prepareAsync");
        mIMediaPlayer.prepareAsync();
    }

    @Override
    public void prepare() throws IllegalStateException, IOException {
        Logger.i(TAG, "prepare");
        mIMediaPlayer.prepare();
    }

    @Override
    public void start() throws IllegalStateException {
        Logger.i(TAG, "start");
        mIMediaPlayer.start();
    }

    @Override
    public void pause() throws IllegalStateException {
        Logger.i(TAG, "pause");
        mIMediaPlayer.pause();
    }

    @Override
    public void seekTo(int l) throws IllegalStateException {
        Logger.i(TAG, "seekTo");
        mIMediaPlayer.seekTo(l);
    }

    @Override
    public void stop() throws IllegalStateException {
        Logger.i(TAG, "stop");
        mIMediaPlayer.stop();
    }

    @Override
    public void reset() {
        Logger.i(TAG, "reset");
        mIMediaPlayer.reset();
    }

    @Override
    public int getDuration() {
        try {
            // If the engine returned 90000 earlier and now throws IllegalStateException, the error
            // is logged and 90000 is returned. Before any success the result is 0.
            cachedDuration = mIMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            Logger.e(TAG, "getDuration:" + e.getMessage());
        }
        return cachedDuration;
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Same fallback as getDuration: a failed query returns the previous successful
            // position instead of throwing.
            lastPosition = mIMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            Logger.e(TAG, "getCurrentPosition:" + e.getMessage());
        }
        return lastPosition;
    }

    @Override
    public boolean isPlaying() throws IllegalStateException {
        // No catch here, so an IllegalStateException from the engine reaches the caller, unlike
        // getDuration and getCurrentPosition.
        return mIMediaPlayer.isPlaying();
    }

    @Override
    public int getVideoHeight() {
        return mIMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mIMediaPlayer.getVideoWidth();
    }

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        mIMediaPlayer.setVideoScalingMode(videoScalingMode);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mIMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mIMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mIMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public PersistableBundle getMetrics() {
        return mIMediaPlayer.getMetrics();
    }

    @Override
    public void setPlaySpeed(float speed) throws IllegalStateException, IllegalArgumentException {
        mIMediaPlayer.setPlaySpeed(speed);
    }

    @Override
    public float getPlaySpeed() throws IllegalStateException {
        return mIMediaPlayer.getPlaySpeed();
    }

    @Override
    public Object getProperties(int keyCode) {
        try {
            // The JVM throws AbstractMethodError when the engine class lacks an implementation of
            // this interface method. In that case null is returned after logging.
            return mIMediaPlayer.getProperties(keyCode);
        } catch (AbstractMethodError e) {
            Logger.e(TAG, " unsupport key: " + keyCode);
            return null;
        }
    }

    @Override
    public int setProperties(int keyCode, Object... obj) {
        Logger.i(TAG, "setProperties:" + keyCode);
        try {
            // Returns -1 when the engine lacks the method. Otherwise it returns whatever the
            // engine returns.
            return mIMediaPlayer.setProperties(keyCode, obj);
        } catch (AbstractMethodError e) {
            Logger.e(TAG, "unsupport key:" + keyCode);
            return -1;
        }
    }

    @Override
    public void setNextMediaPlayer(IMediaPlayer nextMediaPlayer) throws IllegalArgumentException {
        // Not stored in mNextMediaPlayer, so setSurface() will not replay this value.
        mIMediaPlayer.setNextMediaPlayer(nextMediaPlayer);
    }

    @Override
    public void setLooping(boolean looping) {
        mIMediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mIMediaPlayer.isLooping();
    }

}
