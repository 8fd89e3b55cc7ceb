/*
 * A single shared IMediaPlayer that performs no playback. Each method logs that the call is
 * unsupported and returns a fixed neutral value, so code holding it can call any player method
 * without a null check and without exceptions. Getters return 0, false or null, and getPlaySpeed
 * returns 1.0f. isPlaying is the only method that returns without logging. getProperties and
 * setProperties log at info level, while the rest log warnings.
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

final class DummyMediaPlayer implements IMediaPlayer {
    private static final String TAG = "DummyMediaPlayer";

    /**
     * Created eagerly when the class initializes. The object holds no state, so one instance
     * serves all callers.
     */
    private static final IMediaPlayer instance = new DummyMediaPlayer();

    /**
     * Private so that getInstance's object is the only one.
     */
    private DummyMediaPlayer() {
    }

    /**
     * Returns the shared no-op player instance.
     *
     * @return Mediaplayer
     */
    static IMediaPlayer getInstance() {
        // Always the same object, so identity comparison against it works.
        return instance;
    }

    @Override
    public void release() {
        // Only logs. With no state to free, the instance stays usable after release.
        Logger.w(TAG, "unSupport release");
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        Logger.w(TAG, "unSupport setOnErrorListener");
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        Logger.w(TAG, "unSupport setOnPreparedListener");
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        Logger.w(TAG, "unSupport setOnBufferingUpdateListener");
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        Logger.w(TAG, "unSupport setOnVideoSizeChangedListener");
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        Logger.w(TAG, "unSupport setOnInfoListener");
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        Logger.w(TAG, "unSupport setOnSeekCompleteListener");
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        Logger.w(TAG, "unSupport setOnCompletionListener");
    }

    @Override
    public void setDataSource(String path) throws IllegalStateException, IllegalArgumentException, IOException,
            SecurityException {
        // Accepts any path, including null, and never throws despite the declared exceptions.
        Logger.w(TAG, "unSupport setDataSource");
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
            throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        Logger.w(TAG, "unSupport setDataSource");
    }

    @Override
    public void setDataSource(String[] sources) throws IllegalStateException, IllegalArgumentException, IOException,
            SecurityException {
        // The array is not indexed here, so an empty or null array does not throw, unlike
        // BasePlayer.
        Logger.w(TAG, "unSupport setDataSource");
    }

    @Override
    public void setPlayView(View view) throws IllegalStateException {
        Logger.w(TAG, "unSupport setPlayView");
    }

    @Override
    public void setDisplay(SurfaceHolder sh) throws IllegalStateException {
        Logger.w(TAG, "unSupport setDisplay");
    }

    @Override
    public void setSurface(Surface surface) throws IllegalStateException {
        Logger.w(TAG, "unSupport setSurface");
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Never reports preparation, since no listener is ever stored here.
        Logger.w(TAG, "unSupport prepareAsync");
    }

    @Override
    public void prepare() throws IllegalStateException, IOException {
        Logger.w(TAG, "unSupport prepare");
    }

    @Override
    public void start() throws IllegalStateException {
        Logger.w(TAG, "unSupport start");
    }

    @Override
    public void pause() throws IllegalStateException {
        Logger.w(TAG, "unSupport pause");
    }

    @Override
    public void seekTo(int l) throws IllegalStateException {
        Logger.w(TAG, "unSupport seekTo");
    }

    @Override
    public void stop() throws IllegalStateException {
        Logger.w(TAG, "unSupport stop");
    }

    @Override
    public void reset() {
        Logger.w(TAG, "unSupport reset");
    }

    @Override
    public int getDuration() {
        Logger.w(TAG, "unSupport getDuration");
        // A BasePlayer wrapping this would cache 0 as its duration.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        Logger.w(TAG, "unSupport getCurrentPosition");
        return 0;
    }

    @Override
    public boolean isPlaying() throws IllegalStateException {
        // Always false, and no log line is written for it.
        return false;
    }

    @Override
    public int getVideoHeight() {
        Logger.w(TAG, "unSupport getVideoHeight");
        return 0;
    }

    @Override
    public int getVideoWidth() {
        Logger.w(TAG, "unSupport getVideoWidth");
        return 0;
    }

    @Override
    public void setVideoScalingMode(int mode) {
        Logger.w(TAG, "unSupport setVideoScalingMode");
    }

    @Override
    public void setSqm(ISqm iSqm) {
        Logger.w(TAG, "unSupport setSqm");
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        Logger.w(TAG, "unSupport setWakeMode");
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        Logger.w(TAG, "unSupport setScreenOnWhilePlaying");
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        Logger.w(TAG, "unSupport setVolume");
    }

    @Override
    public PersistableBundle getMetrics() {
        Logger.w(TAG, "unSupport getMetrics");
        // Callers must handle a null bundle.
        return null;
    }

    @Override
    public void setPlaySpeed(float speed) throws IllegalStateException, IllegalArgumentException {
        Logger.w(TAG, "unSupport setPlaybackParams");
    }

    @Override
    public float getPlaySpeed() throws IllegalStateException {
        Logger.w(TAG, "unSupport getPlaybackParams");
        // Returns 1.0f instead of 0, so a caller that scales or divides by speed gets a neutral
        // factor; for example, 5000 ms / 1.0 stays 5000.
        return 1.0f;
    }

    @Override
    public Object getProperties(int keyCode) {
        Logger.i(TAG, "unSupport getProperties " + keyCode);
        // Null here matches what BasePlayer returns when an engine lacks the method.
        return null;
    }

    @Override
    public int setProperties(int keyCode, Object... obj) {
        Logger.i(TAG, "unSupport setProperties " + keyCode);
        // Returns 1, not the -1 that BasePlayer returns for an engine lacking the method, so
        // callers cannot treat the two outcomes alike.
        return 1;
    }

    @Override
    public void setNextMediaPlayer(IMediaPlayer nextMediaPlayer) throws IllegalArgumentException {
        // The argument is ignored, so no next player is ever chained.
        Logger.w(TAG, "unSupport setNextMediaPlayer");
    }

    @Override
    public void setLooping(boolean looping) {
        Logger.w(TAG, "unSupport setLooping");
    }

    @Override
    public boolean isLooping() {
        Logger.w(TAG, "unSupport isLooping");
        // Always false, since setLooping stores nothing.
        return false;
    }
}
