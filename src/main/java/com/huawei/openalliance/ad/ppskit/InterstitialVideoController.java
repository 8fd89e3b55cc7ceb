/*
 * Sits between an InterstitialVideoView and an InterstitialViewPresenter and decides when the
 * interstitial video plays, pauses or stops. Callers must call setAdInfo before setVideoView,
 * because setVideoView ignores the view while no ad is set; startPlayIfReady is then called. The
 * view calls back into the report methods on start, progress, pause, stop, completion and error.
 * Those callbacks move a PlayState machine and track segment timing in segmentStartTime,
 * playedTime and accumulatedTime. Before playing, the controller checks cache, Wi-Fi and ad type;
 * an uncached video on another network may need connectivity and the presenter's data-usage
 * dialog.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.inter.data.InterstitialAdInfo;
import com.huawei.openalliance.ad.ppskit.inter.data.VideoInfo;
import com.huawei.openalliance.ad.ppskit.utils.DelayScheduler;
import com.huawei.openalliance.ad.ppskit.utils.NetworkUtils2;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.ad.ppskit.views.InterstitialVideoView;
import com.huawei.openalliance.ad.ppskit.views.VideoView;
import com.huawei.openalliance.adscore.R;

public class InterstitialVideoController extends InterstitialBasePresenter implements VideoView.VideoPlayStateCallback {

    private static final String TAG = "VideoCtrlEventHandler";
    /**
     * Marks segmentStartTime as having no open segment; the checks test for a negative value.
     */
    private static final int INVALID_VALUE = -1;

    private final Context context;

    private final InterstitialViewPresenter videoHandler;

    /**
     * Set only by the first completion in reportInfo; reset() does not clear it.
     */
    private volatile boolean completed;

    private InterstitialAdInfo adContent;

    private InterstitialVideoView videoView;

    /**
     * Passed to play() and chooses unmute or mute in resumeOrPauseVideo. It is taken from
     * adContent.isMuted() in setAdInfo, set true by onReady and false by onRelease.
     */
    private volatile boolean audioEnabled = true;

    /**
     * Starts true, so the first play of an uncached video without Wi-Fi goes through the dialog.
     * Focus loss sets it; the dialog's runnable clears it.
     */
    private volatile boolean manualPause = true;

    private PlayState playState = PlayState.STOPPED;

    /**
     * Position where the current playing segment began; playedTime holds its length, and
     * accumulatedTime sums segments that ran to the end.
     */
    private long segmentStartTime = INVALID_VALUE;

    private long playedTime;

    private long accumulatedTime;

    private String showId;

    private long showStartTime;

    @Override
    public InterstitialVideoController setVideoTimes(int delayedSeconds, int videoDuration) {
        super.setVideoTimes(delayedSeconds, videoDuration);
        return this;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public InterstitialVideoController bindViews(View viewContainer, TextView countDown,
                                                          ImageView muteButton, ImageView closeButton, ProgressBar pbLoading) {
        super.bindViews(viewContainer, countDown, muteButton, closeButton, pbLoading);
        return this;
    }

    @Override
    public void reportInfo(String url, int loadTime) {
        AdLogger.info(TAG, "onSegmentMediaCompletion, currentState:%s, completed:%s, playtime:%s",
                this.playState, this.completed, loadTime);
        // Only the first call records the time and notifies the presenter, reporting progress as
        // loadTime out of loadTime. Later calls just mark the state stopped and repost the
        // follow-up.
        if (!completed) {
            completed = true;
            recordPlayTime(loadTime);
            if (videoHandler != null) {
                videoHandler.notifyPlayStart();
                videoHandler.reportProgress(context, loadTime, loadTime);
            }
        }

        playState = PlayState.STOPPED;
        // The deferred step replays if the video is cached or Wi-Fi is up. Otherwise it pauses or
        // shows the stopped state and sets manualPause.
        DelayScheduler.post(new Runnable() {
            @Override
            public void run() {
                pauseOrShowWaiting();
            }
        });
    }

    public InterstitialVideoController setAdInfo(InterstitialAdInfo adContent) {
        // An ad without video info is ignored and adContent keeps its old value, so later setup
        // calls still return early if none was set.
        if (adContent == null || adContent.getVideoInfo() == null) {
            return this;
        }
        this.adContent = adContent;
        audioEnabled = adContent.isMuted();
        this.totalDuration = adContent.getVideoInfo().getVideoDuration();
        AnalysisReporter analysisReporter = new AnalysisReporter(context);
        // The last argument is 1 when the video is not cached and 0 when it is.
        analysisReporter.report(this.adContent.getPlacementId(), this.adContent.getContentRecord(),
                !isVideoCached() ? 1 : 0);
        return this;
    }

    @Override
    public void reportWarning(String url, int playTime) {
        AdLogger.info(TAG, "onSegmentMediaStop,  currentState:%s, completed:%s, playtime:%s", playState, completed, playTime);
        if (!completed) {
            recordPlayTime(playTime);
        }
        // A second stop while already stopped is ignored after the time is recorded.
        if (playState.isStopped()) {
            AdLogger.info(TAG, "stopped, ignore");
            return;
        }
        playState = PlayState.STOPPED;
        // A stop at or past the full duration is treated as completion. With totalDuration 15000,
        // a stop at 15000 sets the play time and runs reportInfo, while a stop at 14000 only marks
        // the state stopped.
        if (playTime < this.totalDuration || videoView == null) {
            return;
        }
        AdLogger.info(TAG, "time reached, reset in stop");
        videoView.setPlayTime(playTime);
        reportInfo(url, playTime);
    }

    @Override
    public void onReady() {
        super.onReady();
        audioEnabled = true;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        audioEnabled = false;
    }

    public void resumeOrPauseVideo() {
        if (videoView == null) {
            return;
        }
        if (videoHandler != null) {
            videoHandler.reportMuteState(audioEnabled);
        }
        if (audioEnabled) {
            videoView.unmute();
        } else {
            videoView.mute();
        }
    }

    /**
     * Leaves completed and playedTime untouched.
     */
    public void reset() {
        playState = PlayState.STOPPED;
        segmentStartTime = INVALID_VALUE;
        accumulatedTime = 0;
    }

    @Override
    public boolean isPlaybackBlocked() {
        InterstitialAdInfo interstitialAdInfo = adContent;
        if (interstitialAdInfo == null) {
            return false;
        }
        // Without an ad nothing is blocked; otherwise playback is blocked when ReceiverUtils
        // rejects the content record.
        return !ReceiverUtils.isValidContent(interstitialAdInfo.getContentRecord());
    }

    /**
     * play() sets TRY_PLAY before preparing, so repeated play calls are skipped. The start
     * callback sets PLAYING, progress that reaches the end sets TRY_STOP, and stop, pause,
     * completion and error set STOPPED.
     */
    public enum PlayState {
        TRY_PLAY,
        PLAYING,
        TRY_STOP,
        STOPPED;

        public boolean isPlaying() {
            return this == PLAYING;
        }

        public boolean isTryStop() {
            return this == TRY_STOP;
        }

        public boolean isTryPlay() {
            return this == TRY_PLAY;
        }

        public boolean isStopped() {
            return this == STOPPED;
        }
    }

    public InterstitialVideoController(Context context, InterstitialViewPresenter handler) {
        this.context = context;
        this.videoHandler = handler;
    }

    public void startPlayIfReady() {
        if (videoView == null || adContent == null || context == null) {
            return;
        }
        tryPlay();
    }

    public void seekTo(long time) {
        if (videoView != null) {
            videoView.seekTo(time);
        }
    }

    public void stopVideo() {
        if (videoView == null) {
            return;
        }
        pauseVideo();
    }

    public void setVideoEventListener(VideoEventListener videoEventListener) {
        if (videoView != null) {
            videoView.setVideoEventListener(videoEventListener);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus only clears manualPause; it does not resume playback.
        manualPause = !hasFocus;
        if (hasFocus) {
            return;
        }
        InterstitialAdInfo contentRecord = this.adContent;
        boolean videoCompleted = contentRecord != null && contentRecord.isVideoCompleted();
        // When focus is lost during playback of an uncached video whose ad reports
        // isVideoCompleted, the video is paused and continuing goes through the dialog.
        if (isVideoPlaying()) {
            if (!isVideoCached() && videoCompleted) {
                pauseVideo();
                playWhenReady();
            }
        }
    }

    public void setVideoView(InterstitialVideoView videoView) {
        if (videoView == null || adContent == null) {
            return;
        }
        this.videoView = videoView;
        // Registers this controller as the view's event reporter, play-state callback and
        // lifecycle callback, so the report methods below receive its events.
        this.videoView.setEventReporter(this);
        this.videoView.setPlayStateCallback(this);
        this.videoView.setLifecycleCallback(this);
        this.videoView.bindAdContent(adContent, adContent.getContentRecord());
        showLoading();
    }

    public void setVideoPath(String videoPath) {
        if (videoView == null) {
            return;
        }
        videoView.setVideoPath(videoPath);
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
        if (videoView != null) {
            videoView.releaseResources();
            videoView.detach();
        }
    }

    @Override
    public void reportError(String url, int playTime) {
        AdLogger.info(TAG, "onSegmentMediaPause, currentState:%s, completed:%s, playtime:%s",
                playState, completed, playTime);
        super.reportError(url, playTime);
        // Pausing closes the open segment but leaves completed unchanged.
        recordPlayTime(playTime);
        playState = PlayState.STOPPED;
    }

    @Override
    public void reportEvent(String url, int currentPosition) {
        AdLogger.info(TAG, "onSegmentMediaStart, currentState:%s, completed:%s, playtime:%s",
                playState, completed, currentPosition);
        super.reportEvent(url, currentPosition);
        // The presenter is told only on a change from a non-playing state.
        if (!playState.isPlaying() && videoHandler != null) {
            videoHandler.notifyPlayStop();
        }
        playState = PlayState.PLAYING;
        segmentStartTime = currentPosition;
    }

    @Override
    public void reportEventWithCount(String url, int playCount, int playTime) {
        super.reportEventWithCount(url, playCount, playTime);
        // Progress counts only while PLAYING, so ticks after TRY_STOP are dropped.
        if (!playState.isPlaying()) {
            AdLogger.info(TAG, "currentState:%s, ignore", this.playState);
            return;
        }
        // After reset() the first tick opens the segment instead of measuring one.
        if (segmentStartTime < 0) {
            segmentStartTime = playTime;
        } else {
            playedTime = playTime - segmentStartTime;
            if (videoHandler != null) {
                if (videoHandler.getDurationTracker() != null) {
                    // The total passed on is finished segments plus the open one. With
                    // accumulatedTime 5000, a segment started at 2000 and a tick at 7000, the
                    // total is 10000.
                    videoHandler.checkEndShow(accumulatedTime + playedTime,
                            videoHandler.getDurationTracker().getCurrentDuration());
                }
                videoHandler.reportProgress(context, playTime, totalDuration);
            }
        }
        // Clamps only when a positive duration is known. With totalDuration 15000, a tick at 15300
        // becomes 15000.
        if (playTime > totalDuration && totalDuration > 0) {
            playTime = totalDuration;
        }
        // Reaching the end with playCount below 100 releases the player later and adds the segment
        // length to accumulatedTime. A totalDuration of 0 meets this for any non-negative tick.
        if (playTime >= totalDuration && playCount < 100) {
            if (videoView != null) {
                playState = PlayState.TRY_STOP;
                DelayScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdLogger.info(TAG, "time reached,try stop");
                        videoView.releaseResources();
                    }
                });
            }
            accumulatedTime += playTime - segmentStartTime;
        }
    }

    @Override
    public void reportEventDetailed(String url, int playCount, int what, int extra) {
        super.reportEventDetailed(url, playCount, what, extra);
        // Shows a toast when offline, records the playCount argument as the play time, then passes
        // what and extra to the presenter.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext().getApplicationContext(), R.string.hiad_network_error,
                    Toast.LENGTH_SHORT).show();
        }
        recordPlayTime(playCount);
        if (videoHandler != null) {
            videoHandler.notifyProgress(what, extra);
        }
        playState = PlayState.STOPPED;
    }

    // Stores the length of the current segment and clears its start mark.
    private void recordPlayTime(int time) {
        // Without an open segment, playedTime keeps its earlier value.
        if (segmentStartTime >= 0) {
            playedTime = time - segmentStartTime;
        }
        segmentStartTime = INVALID_VALUE;
    }

    private void tryPlay() {
        // Plays at once when the video is cached, Wi-Fi is connected, or the ad type is
        // unsupported and not completed. Otherwise a missing network only shows a toast, and a
        // manual pause routes playback through the dialog.
        if (!canPlayWithoutDownload()) {
            boolean networkAvailable = NetworkUtils2.isNetworkAvailable(context);
            if (!networkAvailable) {
                Toast.makeText(context.getApplicationContext(), R.string.hiad_network_error,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (manualPause) {
                playWhenReady();
                return;
            }
        }
        play();
    }

    private void playWhenReady() {
        // The runnable clears manualPause and plays; whether it runs depends on
        // showDataConsumeDialog.
        videoHandler.showDataConsumeDialog(new Runnable() {
            @Override
            public void run() {
                manualPause = false;
                play();
            }
        });
    }

    private void play() {
        AdLogger.info(TAG, "try to play video, playing:%s, currentState:%s",
                videoView.isPlaying(), playState);
        // Skips when the view is missing, already playing, or a play attempt is pending.
        if (videoView == null || videoView.isPlaying() || playState.isTryPlay()) {
            AdLogger.debug(TAG, "played");
        } else {
            playState = PlayState.TRY_PLAY;
            videoView.prepare();
            videoView.play(true, audioEnabled);
        }
    }

    private boolean canPlayWithoutDownload() {
        // For example, an uncached video on mobile data with a supported ad type gives false, so
        // tryPlay checks connectivity and manualPause.
        return isCachedOrNetworkOk() || isDownloadUrlInvalid();
    }

    private boolean isCachedOrNetworkOk() {
        return isVideoCached() || NetworkUtils2.isWifiConnected(context);
    }

    private boolean isVideoCached() {
        // Missing video info or an invalid download URL counts as cached, so playback is not held
        // back. Otherwise the video is cached when the "insre" cache store returns a non-empty
        // path for the URL.
        VideoInfo videoInfo = adContent.getVideoInfo();
        if (videoInfo == null) {
            AdLogger.info(TAG, "null video info");
            return true;
        }
        String videoUrl = adContent.getVideoInfo().getVideoDownloadUrl();
        CacheStore cacheStore = CacheStoreFactory.getCacheStore(context, "insre");
        boolean cached = !StringUtils2.isValidUrl(videoUrl)
                || !TextUtils.isEmpty(cacheStore.getCachePath(context, videoUrl));
        AdLogger.debug(TAG, "cache %s", cached);
        return cached;
    }

    private boolean isDownloadUrlInvalid() {
        // True when CacheKeyUtils does not support the ad type and the ad does not report
        // isVideoCompleted.
        return !CacheKeyUtils.isSupportedType(adContent.getAdType())
                && !adContent.isVideoCompleted();
    }

    private void pauseOrShowWaiting() {
        if (isCachedOrNetworkOk()) {
            play();
        } else {
            if (videoView.isPlaying()) {
                AdLogger.info(TAG, "pause video");
                videoView.pause();
            } else {
                AdLogger.info(TAG, "showWaitingPlayForce");
                onVideoStop();
            }
            manualPause = true;
        }
    }

    private boolean isVideoPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    private void pauseVideo() {
        // Playback is stopped first and the view is then paused.
        videoView.stopPlayback();
        videoView.pause();
    }

    @Override
    public void release() {
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    /** Hands the ad's event tracker to the video view. */
    public void bindPlayController(AdEventTracker playController) {
        if (videoView != null) {
            videoView.bindPlayController(playController);
        }
    }

    /** Stops the video and goes back to its start. */
    public void resetVideoView() {
        reset();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.resume();
        }
    }

    public boolean isCompleted() {
        return completed;
    }

}
