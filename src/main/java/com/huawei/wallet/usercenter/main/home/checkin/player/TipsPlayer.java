/*
 * A TextureView plays a queue of check-in tip videos from TipsPlayerManager.sPlayerBeans with a
 * WisePlayer, and reports viewing analytics. Player work runs on a private HandlerThread through
 * mediaHandler, driven by the HANDLER_CREATE, HANDLER_NEXT_VIDEO and HANDLER_QUIT messages, while
 * every view change is posted to the static main-thread handler. currentVideo indexes the bean
 * list and is shared by both threads. A surface must exist and setController must have supplied
 * the overlay views (mask, skip, error, buffering) before playback starts. Videos advance on a
 * play-time timer, on completion, on a skip click or after preparing in dropdown mode, and
 * HANDLER_QUIT tears everything down.
 */
package com.huawei.wallet.usercenter.main.home.checkin.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.usercenter.main.home.checkin.CheckInManager;
import com.huawei.wallet.usercenter.main.home.checkin.NestedScrollingDetailContainer;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtil;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtilBase;
import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wisevideo.WisePlayer;

import java.io.IOException;

public class TipsPlayer extends TextureView implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, View.OnClickListener {
    /**
     * Message codes handled by mediaHandler on the worker thread.
     */
    public static final int HANDLER_CREATE = 0;
    public static final int HANDLER_NEXT_VIDEO = 4;
    public static final int HANDLER_QUIT = 6;
    /**
     * Play-mode values compared against CheckInPlayerBean.getPlayMode(): dropdown videos are
     * scrubbed by seekTo, transition videos advance after a time or on completion, and repeat
     * videos loop.
     */
    public static final String DROPDOWN_MODE = "1";
    public static final String TRANSITION_MODE = "2";
    public static final String REPEAT_MODE = "3";
    /**
     * Delay in milliseconds before the view hides after a skip-URL click.
     */
    public static final int PLAYER_DELAY = 250;
    /**
     * Static, so clearHandler's removeCallbacksAndMessages(null) drops every runnable posted
     * through this handler, not only this view's.
     */
    public static Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Its value 1 is also used as the index step to the next video and as the arg1/state flag in
     * messages and reports.
     */
    private final int reportTypeDropdown = 1;
    public final int REPORT_TYPE_TRANS_AND_REPEAT_MODE = 2;
    private final int reportTypeClick = 3;
    /**
     * State values passed as the play flag: 0 for a normal end, -1 when the user pressed back.
     */
    public final int REPORT_STATE_NORMAL = 0;
    public final int REPORT_STATE_BACK = -1;
    private final int reportTypeNone = reportTypeDropdown;
    LinearLayout videoSkipLayout;
    Handler mediaHandler;
    boolean hasKeyBack;
    /**
     * Blocks repeated skip clicks until the next video reports rendering start.
     */
    boolean skipClicked;
    HandlerThread handlerThread;
    /**
     * Index into sPlayerBeans, or -1 for none; volatile because both the main thread and the
     * worker thread read and write it.
     */
    volatile int currentVideo = -1;
    private Bitmap maskBitmap;
    private NestedScrollingDetailContainer container;
    /**
     * True while the buffering overlay is requested, so a repeated buffering-start only posts it
     * once.
     */
    private boolean dialogShowing = false;
    /**
     * Set by a skip-URL click so a later onPrepared neither shows nor starts the player.
     */
    private boolean hidePlayer = false;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Allows exactly one dropdown report per toFirstVideo call, consumed by the first valid
     * seekTo.
     */
    private boolean pendingSeekReport = true;
    private CheckInPlayerBean currentBean;
    private Surface surface;
    private ImageView maskImage;
    /**
     * Wall-clock start of the current report interval; 0 means no interval has started yet.
     */
    private long videoStartTime = 0;
    private LinearLayout errorLayout;
    private LinearLayout bufferControlLayout;
    /**
     * Cleared by pausePlay and set by reStartPlay; onPrepared only starts playback while it is
     * true.
     */
    private boolean playOnResume = true;
    private WisePlayer mediaPlayer;

    /**
     * Starts the worker thread and its handler before anything else, registers as its own surface
     * listener so playback begins once a SurfaceTexture exists, and registers a connectivity
     * receiver that clearPlayer later unregisters.
     */
    public TipsPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlerThread = new HandlerThread("TipsPlayer");
        handlerThread.start();
        mediaHandler = new Handler(handlerThread.getLooper()) {
            // Runs on the worker thread. HANDLER_CREATE builds the player for currentVideo;
            // HANDLER_NEXT_VIDEO reports the finished video with msg.arg1 as its state and either
            // moves to the next index or, past the end, clears pending work and hides the view;
            // HANDLER_QUIT releases resources and stops the thread.
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_CREATE:
                        LogC.i("TipsPlayer", "handleMessage: HANDLER_CREATE " + currentVideo, false);
                        initWisePlayer();
                        fillParentLayout();
                        if (getVisibility() != VISIBLE) {
                            sMainHandler.post(this::showPlayerOnFirst);
                        }
                        break;
                    case HANDLER_NEXT_VIDEO:
                        LogC.i("TipsPlayer", "handleMessage: HANDLER_NEXT_VIDEO " + currentVideo, false);
                        // After clickBack, pending or late advance messages are ignored, so no new
                        // video starts.
                        if (hasKeyBack) {
                            break;
                        }
                        int finish = msg.arg1;
                        onReportVideo(REPORT_TYPE_TRANS_AND_REPEAT_MODE, finish);
                        // Example: with 3 beans and currentVideo 1, 1 + 1 = 2 < 3 moves on to
                        // index 2; at index 2, 3 is not less than 3, so the queue ends and the
                        // view hides.
                        if ((currentVideo + reportTypeDropdown) < TipsPlayerManager.sPlayerBeans.size()) {
                            currentVideo = currentVideo + reportTypeDropdown;
                            if (getVisibility() != VISIBLE) {
                                sMainHandler.post(this::showPlayerFromHandler);
                            }
                            initWisePlayer();
                        } else {
                            clearHandler();
                            sMainHandler.post(this::hidePlayerFromHandler);
                        }
                        break;
                    case HANDLER_QUIT:
                        LogC.i("TipsPlayer", "handleMessage: HANDLER_QUIT " + currentVideo, false);
                        clearPlayer();
                        handlerThread.quitSafely();
                    default:
                }
            }

            // These helpers belong to the anonymous Handler and are used as main-thread runnables,
            // because visibility must change on the UI thread.
            private void showPlayerFromHandler() {
                TipsPlayer.this.setVisibility(VISIBLE);
            }

            private void showPlayerOnFirst() {
                TipsPlayer.this.setVisibility(VISIBLE);
            }

            private void hidePlayerFromHandler() {
                TipsPlayer.this.setVisibility(INVISIBLE);
            }
        };

        setSurfaceTextureListener(this);

        networkReceiver = new NetworkChangeReceiver();
        getContext().registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Single entry for analytics: it does nothing when currentVideo is outside the bean list, then
     * dispatches on type (1 dropdown, 2 transition/repeat, 3 click) and logs any other type
     * without reporting.
     */
    public void onReportVideo(int type, int state) {
        LogC.d("TipsPlayer", "onReportVideo start", false);

        if (currentVideo < 0 || currentVideo >= TipsPlayerManager.sPlayerBeans.size()) {
            LogC.d("TipsPlayer", "onReportVideo mCurrentVideo = " + currentVideo, false);
            return;
        }

        if (reportTypeDropdown == type) {
            reportDropdownMode();
        } else if (REPORT_TYPE_TRANS_AND_REPEAT_MODE == type) {
            reportTransAndRepeatMode(state);
        } else if (reportTypeClick == type) {
            reportClick();
        } else {
            LogC.d("TipsPlayer", "onReportVideo not report.", false);
        }
    }

    /**
     * Reports only while visible, on the first video, and when that video is in dropdown mode;
     * anything else returns silently.
     */
    private void reportDropdownMode() {
        if (getVisibility() != VISIBLE) {
            return;
        }

        if (currentVideo != 0 || !DROPDOWN_MODE.equals(TipsPlayerManager.sPlayerBeans.get(currentVideo).getPlayMode())) {
            return;
        }

        long curTime = System.currentTimeMillis();
        String serviceCardId = TipsPlayerManager.sPlayerBeans.get(currentVideo).getServiceCardId();
        LogC.d("TipsPlayer", "onReportVideoDropdownMode curTime = " + TimeUtil.getFormattedTime(curTime)
                + ", serviceCardId = " + serviceCardId, false);

        CheckInHiAnalyticsUtil.onReport("check_in_player", CheckInHiAnalyticsUtilBase.getBuilder()
                .setEventId("check_in_player").setServiceCardId(serviceCardId)
                .setPlayMode(TipsPlayerManager.sPlayerBeans.get(currentVideo).getPlayMode())
                .setStartPlayDateTime(TimeUtil.getFormattedTime(System.currentTimeMillis())));
    }

    /**
     * Measures the time since videoStartTime and reports it according to the current bean's mode,
     * then starts a new interval at the current time. The first call after the field is 0 only
     * starts the interval and reports nothing.
     */
    private void reportTransAndRepeatMode(int state) {
        long finish = System.currentTimeMillis();

        if (0 == videoStartTime) {
            LogC.d("TipsPlayer", "onReportVideoTransAndRepeatMode mVideoStartPlayTime = 0", false);
            videoStartTime = finish;
            return;
        }

        if (TRANSITION_MODE.equals(TipsPlayerManager.sPlayerBeans.get(currentVideo).getPlayMode())) {
            long dMills = finish - videoStartTime;
            String serviceCardId = TipsPlayerManager.sPlayerBeans.get(currentVideo).getServiceCardId();
            LogC.d("TipsPlayer", "onReportVideoTransAndRepeatMode beginTime = " + TimeUtil.getFormattedTime(videoStartTime)
                    + ", serviceCardId = " + serviceCardId, false);
            LogC.d("TipsPlayer", "onReportVideoTransAndRepeatMode playTime = " + dMills
                    + ", mCurrentVideo = " + currentVideo, false);

            CheckInHiAnalyticsUtil.onReport("check_in_player", CheckInHiAnalyticsUtilBase.getBuilder()
                    .setEventId("check_in_player")
                    .setServiceCardId(serviceCardId)
                    .setPlayMode(TipsPlayerManager.sPlayerBeans.get(currentVideo).getPlayMode())
                    .setStartPlayDateTime(TimeUtil.getFormattedTime(videoStartTime))
                    .setPlayTime(String.valueOf(dMills)).setPlayFlag(String.valueOf(state)));
        } else if (REPEAT_MODE.equals(TipsPlayerManager.sPlayerBeans.get(currentVideo).getPlayMode())) {
            // Example: 25000 ms elapsed on a 10000 ms video gives 25000 / 10000 + 1 = 3 plays; a
            // non-positive duration falls back to 1, which also avoids dividing by zero.
            long dMills = finish - videoStartTime;
            long duration = mediaPlayer.getDuration();
            long repeatCount = duration > 0 ? dMills / duration + 1 : 1;
            String serviceCardId = TipsPlayerManager.sPlayerBeans.get(currentVideo).getServiceCardId();
            LogC.d("TipsPlayer", "onReportVideoTransAndRepeatMode beginTime = " + TimeUtil.getFormattedTime(videoStartTime)
                    + ", serviceCardId = " + serviceCardId, false);
            LogC.d("TipsPlayer", "onReportVideoTransAndRepeatMode dMills = " + dMills
                    + ", repeatCount = " + repeatCount + ", mCurrentVideo = " + currentVideo, false);

            CheckInHiAnalyticsUtil.onReport("check_in_player", CheckInHiAnalyticsUtilBase.getBuilder()
                    .setEventId("check_in_player").setServiceCardId(serviceCardId)
                    .setPlayMode(TipsPlayerManager.sPlayerBeans.get(currentVideo).getPlayMode())
                    .setStartPlayDateTime(TimeUtil.getFormattedTime(videoStartTime))
                    .setPlayRepeatCount(String.valueOf(repeatCount)));
        } else {
            LogC.d("TipsPlayer", "onReportVideoTransAndRepeatMode is DROPDOWN_MODE.", false);
        }

        // Resetting here makes consecutive calls cover back-to-back intervals without overlap.
        videoStartTime = finish;
    }

    private void reportClick() {
        long curTime = System.currentTimeMillis();
        String serviceCardId = TipsPlayerManager.sPlayerBeans.get(currentVideo).getServiceCardId();
        LogC.d("TipsPlayer", "onReportVideoClick curTime = " + TimeUtil.getFormattedTime(curTime)
                + ", serviceCardId = " + serviceCardId, false);

        CheckInHiAnalyticsUtil.onReport("check_in_player_click", CheckInHiAnalyticsUtilBase.getBuilder()
                .setEventId("check_in_player_click").setServiceCardId(serviceCardId)
                .setPlayMode(TipsPlayerManager.sPlayerBeans.get(currentVideo).getPlayMode())
                .setStartPlayDateTime(TimeUtil.getFormattedTime(System.currentTimeMillis())));
    }

    /**
     * Runs on the worker thread and (re)loads the bean at currentVideo, which must be a valid
     * index. One WisePlayer is created lazily and then reused through stop and reset, so the
     * listeners are attached only once.
     */
    @WorkerThread
    final void initWisePlayer() {
        // From the second video on, the skip button is hidden and the last frame is frozen into
        // the mask image to cover the switch.
        if (currentVideo > 0) {
            sMainHandler.post(() -> videoSkipLayout.setVisibility(INVISIBLE));
            prepareMaskImg();
        }
        LogC.i("TipsPlayer", "initWisePlayer: (surface == null) " + (surface == null), false);
        hidePlayer = false;
        currentBean = TipsPlayerManager.sPlayerBeans.get(currentVideo);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        } else {
            mediaPlayer = new WisePlayer();
            mediaPlayer.setScreenOnWhilePlaying(true);
            setPlayerListeners();
        }

        try {
            // The surface comes from onSurfaceTextureAvailable and may still be null here.
            // prepareAsync reports back through onPrepared, and looping is enabled only for repeat
            // mode.
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(currentBean.getVideoUrl());
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(REPEAT_MODE.equals(currentBean.getPlayMode()));
            stopAndPrepareMask();
        } catch (IOException e) {
            LogC.e("TipsPlayer", "initWisePlayer IOException");
        } catch (IllegalStateException e) {
            LogC.e("TipsPlayer", "initWisePlayer IllegalStateException");
        } catch (Exception e) {
            LogC.e("TipsPlayer", "initWisePlayer Exception");
        }
    }

    private void setPlayerListeners() {
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    /**
     * Shows the buffering overlay for non-dropdown videos, then makes the view clickable on the
     * main thread.
     */
    private void stopAndPrepareMask() {
        showBufferDialog();
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TipsPlayer.this.setClickListener();
            }
        });
    }

    private void setClickListener() {
        setOnClickListener(this);
    }

    /**
     * Rewinds the queue to the first video when the container is shown on top, or when a later
     * video is still visible. It clears back and seek-report state and does nothing when there are
     * no beans or the first bean is not dropdown. The hide and the rebuild use the same delay, so
     * the view is hidden when the player is recreated.
     */
    @MainThread
    public void toFirstVideo(int delayMills, boolean isTopShow) {
        LogC.i("TipsPlayer", "toFirstVideo: (mWisePlayer == null) " + (mediaPlayer == null)
                + " VISIBLE " + (getVisibility() == VISIBLE) + " isTopShow-" + isTopShow, false);

        pendingSeekReport = true;
        hasKeyBack = false;
        if (handleDropVideo()) {
            return;
        }

        if (isTopShow || (getVisibility() == VISIBLE && currentVideo > 0)) {
            LogC.i("TipsPlayer", "toFirstVideo: setVisibility(INVISIBLE);", false);
            currentVideo = 0;
            sMainHandler.postDelayed(this::hideView, delayMills);
            mediaHandler.sendEmptyMessageDelayed(HANDLER_CREATE, delayMills);
        }
    }

    private void hideView() {
        setVisibility(INVISIBLE);
    }

    /**
     * Returns true when playback must not start: there are no beans, or the first bean is not
     * dropdown, in which case currentVideo becomes -1 and the view is hidden.
     */
    @MainThread
    private boolean handleDropVideo() {
        if (!hasPlayerBeans()) {
            return true;
        }

        if (!DROPDOWN_MODE.equals(TipsPlayerManager.sPlayerBeans.get(0).getPlayMode())) {
            LogC.i("TipsPlayer", "hasDropVideo: not dropdown media", false);
            currentVideo = -1;
            if (getVisibility() == VISIBLE) {
                setVisibility(INVISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * Must run before playback or any hide, because setVisibility, the buffering overlay and the
     * mask code use the views looked up here.
     */
    @MainThread
    public void setController(ViewGroup rootView, NestedScrollingDetailContainer detailContainer) {
        container = detailContainer;
        maskImage = (ImageView) rootView.findViewById(R.id.mask_videoplay_img);

        videoSkipLayout = (LinearLayout) rootView.findViewById(R.id.video_skip_ll);
        // A skip cancels any pending timed advance and advances at once, passing 1 as the report
        // state.
        videoSkipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when CtidUtil.whetherResponseClick() returns false or when a
                // skip is already in progress.
                if (!CtidUtil.whetherResponseClick() || skipClicked) {
                    return;
                }

                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoSkipLayout.setVisibility(INVISIBLE);
                    }
                });
                skipClicked = true;
                mediaHandler.removeMessages(HANDLER_NEXT_VIDEO);
                Message message = new Message();
                message.what = HANDLER_NEXT_VIDEO;
                message.arg1 = reportTypeDropdown;
                mediaHandler.sendMessage(message);
            }
        });
        errorLayout = (LinearLayout) rootView.findViewById(R.id.video_error_layout);
        errorLayout.setVisibility(INVISIBLE);
        bufferControlLayout = (LinearLayout) rootView.findViewById(R.id.buffer_control_layout);
        bufferControlLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Dropdown videos never show the buffering overlay; for the others, dialogShowing keeps
     * repeated buffering-start events from posting the overlay again until onBufferingEnd clears
     * it.
     */
    private void showBufferDialog() {
        LogC.i("TipsPlayer", "showBufferDialog: currentThread " + Thread.currentThread().getName(), false);
        if (dialogShowing || DROPDOWN_MODE.equals(currentBean.getPlayMode())) {
            LogC.i("TipsPlayer", "showBufferDialog: isDialogShow " + dialogShowing, false);
            return;
        }

        dialogShowing = true;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TipsPlayer.this.showBufferLayout();
            }
        });
    }

    private void showBufferLayout() {
        errorLayout.setVisibility(INVISIBLE);
        bufferControlLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Besides hiding the overlay, this arms the automatic advance for non-dropdown videos with a
     * positive play time. Example: getPlayTime() of 5 schedules HANDLER_NEXT_VIDEO with arg1 0
     * after 5000 ms. The hasMessages check stops repeated buffering-end or render events from
     * queuing more than one advance.
     */
    private void onBufferingEnd() {
        dialogShowing = false;
        if (!DROPDOWN_MODE.equals(currentBean.getPlayMode()) && currentBean.getPlayTime() > 0
                && !mediaHandler.hasMessages(HANDLER_NEXT_VIDEO)) {
            Message message = new Message();
            message.what = HANDLER_NEXT_VIDEO;
            message.arg1 = 0;
            mediaHandler.sendMessageDelayed(message, currentBean.getPlayTime() * 1000L);
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TipsPlayer.this.hideBufferLayout();
            }
        });
    }

    private void hideBufferLayout() {
        bufferControlLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Final teardown on the worker thread, reached through HANDLER_QUIT: pending work is cleared,
     * the player is stopped and released, the receiver is unregistered, and the mask bitmap is
     * recycled. Stop and unregister failures are only logged, so the remaining steps still run.
     */
    @WorkerThread
    final void clearPlayer() {
        LogC.i("TipsPlayer", "clearPlayer: ", false);
        clearHandler();
        if (mediaPlayer != null) {
            LogC.i("TipsPlayer", "clearPlayer: mWisePlayer");
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogC.i("TipsPlayer", "clearPlayer: mWisePlayer IllegalStateException");
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (networkReceiver != null) {
            try {
                LogC.i("TipsPlayer", "clearPlayer: receiver");
                getContext().unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                LogC.i("TipsPlayer", "clearPlayer: IllegalArgumentException Receiver not registered");
            }
            networkReceiver = null;
        }

        if (maskBitmap != null) {
            LogC.i("TipsPlayer", "clearPlayer: mBitmap recycle");
            maskBitmap.recycle();
            maskBitmap = null;
        }
        container = null;
    }

    /**
     * Drops every queued message and runnable on both handlers, which cancels timed advances and
     * pending UI posts.
     */
    public void clearHandler() {
        LogC.i("TipsPlayer", "clearHandler: ", false);
        mediaHandler.removeCallbacksAndMessages(null);
        sMainHandler.removeCallbacksAndMessages(null);
    }

    public Handler getMediaHandler() {
        return mediaHandler;
    }

    /**
     * Tapping the video opens the bean's skip URL. It first closes the current report interval
     * with state 1 and sends a click event, then sets hidePlayer, cancels all pending work and
     * hides the view after PLAYER_DELAY. A missing URL makes the tap a no-op.
     */
    @Override
    public void onClick(View v) {
        String url = currentBean.getVideoSkipUrl();
        LogC.d("TipsPlayer", "onClick: videoUrl = " + currentBean.getVideoUrl());
        LogC.d("TipsPlayer", "onClick: videoSkipUrl = " + url);
        if (!CtidUtil.whetherResponseClick() || TextUtils.isEmpty(url)) {
            LogC.i("TipsPlayer", "onClick TextUtils.isEmpty(url) " + TextUtils.isEmpty(url), false);
            return;
        }

        onReportVideo(REPORT_TYPE_TRANS_AND_REPEAT_MODE, reportTypeDropdown);
        onReportVideo(reportTypeClick, reportTypeDropdown);

        hidePlayer = true;
        LogC.d("TipsPlayer", "onClick: jump VideoSkipUrlTitle = " + currentBean.getVideoSkipUrlTitle());

        CheckInManager.jumpToH5(url, currentBean.getVideoSkipUrlTitle(), currentBean, this.getContext());
        clearHandler();
        sMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideViewAfterBack();
            }
        }, PLAYER_DELAY);
    }

    private void hideViewAfterBack() {
        setVisibility(INVISIBLE);
    }

    /**
     * Scrubs a dropdown video to a fraction of its duration. Values below 0.15 are clamped.
     * Example: 0.05 on a 20000 ms video becomes 0.15 and seeks to 3000 ms. A negative progress, a
     * non-dropdown bean or a missing player returns early.
     */
    @MainThread
    public void seekTo(float progress) {
        if (progress < 0 || currentBean == null || !DROPDOWN_MODE.equals(currentBean.getPlayMode())
                || mediaPlayer == null) {
            LogC.i("TipsPlayer", "seekTo setProgress return", false);
            return;
        }

        if (progress < 0.15f) {
            LogC.i("TipsPlayer", "setProgress less 0.15f", false);
            progress = 0.15f;
        }
        mediaPlayer.seekTo((int) (mediaPlayer.getDuration() * progress));
        LogC.i("TipsPlayer", "setProgress: " + progress + " duration * progress = " +
                (int) (mediaPlayer.getDuration() * progress) + " postion = " + mediaPlayer.getCurrentPosition(), false);
        // Only the first seek after toFirstVideo sends the dropdown report.
        if (pendingSeekReport) {
            pendingSeekReport = false;
            onReportVideo(reportTypeDropdown, REPORT_STATE_NORMAL);
        }
    }

    /**
     * A transition video with a negative play time has no timer, so it advances when playback
     * completes; for other beans this callback does nothing.
     */
    @Override
    @WorkerThread
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        LogC.i("TipsPlayer", "onCompletion: mCurrentVideo " + currentVideo, false);
        if (TRANSITION_MODE.equals(currentBean.getPlayMode()) && currentBean.getPlayTime() < 0) {
            Message message = new Message();
            message.what = HANDLER_NEXT_VIDEO;
            message.arg1 = 0;
            mediaHandler.sendMessage(message);
        }
    }

    /**
     * An error ends the buffering state, which may also arm the timed advance, then checks
     * connectivity with a toast. Returning false leaves the error unhandled by this listener.
     */
    @Override
    @WorkerThread
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        LogC.i("TipsPlayer", "onError: i-" + i + "+ i1-" + i1, false);
        onBufferingEnd();
        checkNetwork(true);
        return false;
    }

    @Override
    @WorkerThread
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1, Object o) {
        switch (i) {
            case 204:
                LogC.i("TipsPlayer", "onInfo: i-MEDIA_INFO_BUFFERING_START", false);
                showBufferDialog();
                break;
            case 205:
                LogC.i("TipsPlayer", "onInfo: i-MEDIA_INFO_BUFFERING_END", false);
                onBufferingEnd();
                break;
            case 202:
                LogC.i("TipsPlayer", "onInfo: i-MEDIA_INFO_VIDEO_NOT_PLAYING", false);
                // When video is reported as not playing, the player is stopped and reset and the
                // view is hidden.
                stopPlayer();
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideViewOnInfo();
                    }
                });
                break;
            case 207:
                LogC.i("TipsPlayer", "onInfo: i-MEDIA_INFO_VIDEO_RENDERING_START", false);
                onBufferingEnd();
                // The first rendered frame re-enables the skip button.
                skipClicked = false;
                // If back was pressed while this video was loading, the player is stopped and the
                // view hidden instead of shown.
                if (hasKeyBack) {
                    LogC.i("TipsPlayer", "onInfo: hasKeyBack true", false);
                    stopPlayer();
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipsPlayer.this.hideViewOnPause();
                        }
                    });
                } else {
                    if (getVisibility() == INVISIBLE) {
                        LogC.i("TipsPlayer", "onInfo: player invisible", false);
                        stopPlayer();
                    }
                    fillParentLayout();
                    if (maskImage.getVisibility() == VISIBLE) {
                        LogC.i("TipsPlayer", "onInfo: hide mPlayerMaskImg", false);
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideMask();
                            }
                        });
                    }
                    // Dropdown videos are paused right after the first frame, because seekTo
                    // drives them rather than normal playback.
                    if (DROPDOWN_MODE.equals(currentBean.getPlayMode())) {
                        mediaPlayer.pause();
                    }
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TipsPlayer.this.updateSkipVisibility();
                        }
                    });
                }
                break;
            default:
        }
        return true;
    }

    private void hideViewOnInfo() {
        setVisibility(INVISIBLE);
    }

    private void hideMask() {
        maskImage.setVisibility(GONE);
    }

    /**
     * Shown only when the bean asks for the skip button.
     */
    private void updateSkipVisibility() {
        videoSkipLayout.setVisibility(currentBean.getVideoSkip() ? VISIBLE : INVISIBLE);
    }

    private void hideViewOnError() {
        setVisibility(INVISIBLE);
    }

    /**
     * Leaves the player reset and reusable; initWisePlayer can load into it again.
     */
    private void stopPlayer() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.stop();
        mediaPlayer.reset();
    }

    private void prepareMaskImg() {
        LogC.i("TipsPlayer", "prepareMaskImg  mCurrentVideo " + currentVideo + " bitmap==null " + (maskBitmap == null), false);
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TipsPlayer.this.showMaskImage();
            }
        });
    }

    /**
     * Runs on the main thread: it freezes the TextureView's current frame and stretches it over
     * the view's size so the switch to the next video shows no blank frame.
     */
    private void showMaskImage() {
        maskBitmap = this.getBitmap();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) maskImage.getLayoutParams();
        layoutParams.width = getLayoutParams().width;
        layoutParams.height = getLayoutParams().height;
        maskImage.setLayoutParams(layoutParams);
        maskImage.setImageBitmap(maskBitmap);
        maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
        maskImage.setVisibility(VISIBLE);
    }

    /**
     * Shows the view and starts playback unless a skip-URL click set hidePlayer. Playback starts
     * only when not paused by pausePlay.
     */
    @Override
    @WorkerThread
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        LogC.i("TipsPlayer", "onPrepared: - getDuration" + mediaPlayer.getDuration() + " mCurrentVideo-" +
                currentVideo + " " + (getVisibility() == VISIBLE), false);
        if (hidePlayer) {
            LogC.i("TipsPlayer", "onPrepared: mHidePlayer true", false);
            return;
        }

        if (getVisibility() != VISIBLE) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TipsPlayer.this.showView();
                }
            });
        }
        if (playOnResume) {
            iMediaPlayer.start();
        }

        // While the container is shown on top, a prepared dropdown video moves straight on to the
        // next bean, with 1 as the report state.
        if (container != null && container.isTopShow && DROPDOWN_MODE.equals(currentBean.getPlayMode())) {
            Message message = new Message();
            message.what = HANDLER_NEXT_VIDEO;
            message.arg1 = reportTypeDropdown;
            mediaHandler.sendMessage(message);
        }
    }

    private void showView() {
        setVisibility(VISIBLE);
    }

    /**
     * Makes the view fill its parent and centers it. The params object is changed in place, but
     * applying it and notifying the player of the surface change are posted to the main thread.
     */
    final void fillParentLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyLayoutParams(layoutParams);
            }
        });
    }

    private void applyLayoutParams(FrameLayout.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
        mediaPlayer.setSurfaceChange();
    }

    /**
     * Any hide pauses the player, hides the mask and mirrors the state onto the skip, error and
     * buffering overlays; showing changes only this view.
     */
    @Override
    public void setVisibility(int visibility) {
        LogC.i("TipsPlayer", "setVisibility: (visibility == VISIBLE) " + (visibility == VISIBLE), false);
        super.setVisibility(visibility);

        if (visibility != VISIBLE) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            videoSkipLayout.setVisibility(visibility);
            maskImage.setVisibility(GONE);
            errorLayout.setVisibility(visibility);
            bufferControlLayout.setVisibility(visibility);
        }
    }

    @Override
    @MainThread
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        LogC.i("TipsPlayer", "onSurfaceTextureAvailable: ", false);
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        if (currentBean != null && !DROPDOWN_MODE.equals(currentBean.getPlayMode())) {
            mediaHandler.sendEmptyMessage(HANDLER_CREATE);
            return;
        }

        if (handleDropVideo()) {
            return;
        }

        currentVideo = 0;
        mediaHandler.sendEmptyMessage(HANDLER_CREATE);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        LogC.i("TipsPlayer", "onSurfaceTextureSizeChanged: ", false);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        LogC.i("TipsPlayer", "onSurfaceTextureDestroyed: ", false);
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Runs on network errors (errorReporting true, shows a toast) and on connectivity broadcasts
     * (false, silent). With no network it cancels pending work, hides the view and resets the
     * player; with network it does nothing.
     */
    private void checkNetwork(boolean errorReporting) {
        if (Util.isNetworkAvailable(getContext())) {
            return;
        }

        LogC.i("TipsPlayer", "checkoutNet: Network not Available : ", false);

        if (errorReporting) {
            ToastManager.show(getContext(), getResources().getString(R.string.pleaseCheckNetwork));
        }
        clearHandler();
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideViewOnError();
            }
        });
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    private void hideViewOnPause() {
        setVisibility(INVISIBLE);
    }

    /**
     * Called when the screen goes off. It pauses only a playing, visible, top-shown player, but
     * always clears playOnResume so a later onPrepared does not start playback.
     */
    public void pausePlay() {
        if (!hasPlayerBeans()) {
            return;
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()
                && getVisibility() == VISIBLE && container != null && container.isTopShow) {
            mediaPlayer.pause();
            LogC.i("TipsPlayer", "screen off video is pause", false);
        } else {
            LogC.i("TipsPlayer", "screen off video not isPlaying or inVisible or isTopShow false", false);
        }
        playOnResume = false;
    }

    /**
     * Counterpart of pausePlay: it resumes a paused, visible, top-shown player and always sets
     * playOnResume.
     */
    public void reStartPlay() {
        if (!hasPlayerBeans()) {
            return;
        }

        if (mediaPlayer != null && !mediaPlayer.isPlaying()
                && getVisibility() == VISIBLE && container != null && container.isTopShow) {
            mediaPlayer.start();
            LogC.i("TipsPlayer", "screen on video is start", false);
        } else {
            LogC.i("TipsPlayer", "screen on video is isPlaying or inVisible or isTopShow false", false);
        }
        playOnResume = true;
    }

    /**
     * Back handling: it reports the current interval with state -1, cancels pending work, then
     * shrinks the view to 0x0 and hides it on the main thread. hasKeyBack then blocks further
     * advances until toFirstVideo clears it.
     */
    public void clickBack() {
        LogC.i("TipsPlayer", "clickBack start", false);
        if (!hasPlayerBeans()) {
            return;
        }

        hasKeyBack = true;
        onReportVideo(REPORT_TYPE_TRANS_AND_REPEAT_MODE, REPORT_STATE_BACK);

        clearHandler();

        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = 0;
        layoutParams.width = 0;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyBackLayout(layoutParams);
            }
        });
    }

    private void applyBackLayout(FrameLayout.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
        setVisibility(INVISIBLE);
    }

    /**
     * True only when the shared bean list exists and is not empty.
     */
    private boolean hasPlayerBeans() {
        if (TipsPlayerManager.sPlayerBeans == null || TipsPlayerManager.sPlayerBeans.isEmpty()) {
            LogC.i("TipsPlayer", "TipsPlayerManager.sPlayerBeans size 0", false);
            return false;
        }

        return true;
    }

    /**
     * Receives the CONNECTIVITY_CHANGE broadcasts registered in the constructor and runs the
     * silent network check.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogC.i("TipsPlayer", "onReceive: ", false);
            TipsPlayer.this.checkNetwork(false);
        }
    }
}
