/*
 * Runs a face-liveness check while recording a video of the user, then reports either a face box,
 * a JPEG and the video path, or a failure code with a message, through a static IVSRecordResult
 * callback. Camera preview frames enter onPreviewFrame, which rotates them and hands the same
 * buffer to the video recorder and to the face detector. Detector results come back through
 * onLiveFound and drive the tips, the record button and the failure paths. The button starts
 * recording once three valid faces were seen; after the detector reports liveState 1 it stops
 * recording, and onRecordFinish turns the stored result into the success report. A shared finished
 * flag guards the success and failure paths; a back press sets the flag itself and leaves the
 * report, code 11, to onPause.
 */
package com.dravelin.ivs.easy.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelin.encoder.RecordParams;
import com.dravelin.encoder.RecorderListener;
import com.dravelin.encoder.VideoRecorder;
import com.dravelin.hsfacedetector.R;
import com.dravelin.ivs.alg.HSActionType;
import com.dravelin.ivs.alg.HSFaceLivenessResult;
import com.dravelin.ivs.alg.HSFaceType;
import com.dravelin.ivs.alg.HSImage;
import com.dravelin.ivs.alg.HSLiveParam;
import com.dravelin.ivs.alg.GarraDorHelper;
import com.dravelin.ivs.alg.ResultListener;
import com.dravelin.ivs.easy.IVSRecordResult;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.support.CameraUtils;
import app.support.DisplayUtils2;
import app.support.FileUtils;
import app.support.Logger2;
import app.support.ResourceUtils;
import app.support.YuvConverter;

import notch.H264Consumer;
import notch.AacConsumer;

public class LiveRecordActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, ResultListener, RecorderListener {
    /**
     * Static so it can be set through setResultCallback before the activity is launched; every
     * instance reports to whichever callback was set last.
     */
    private static IVSRecordResult resultCallback;

    private static final String logTag = ATGarraDorActivity.class.getSimpleName();
    /**
     * finished guards the report paths and is cleared in onResume; detectorReady holds whether
     * detector init returned 0; recordReady tells the button click whether it starts (false) or
     * stops (true) recording; detectStarted is true from onRecordStarted until resetDetectState;
     * readyNotified lets the finish button be enabled only on the first liveState 1.
     */
    private boolean finished, detectorReady, recordReady, detectStarted, readyNotified;
    private String videoSavePath, videoPath, readText, license, modelFolder;
    /**
     * cameraBack picks the rear camera when true and sets the last argument of the frame rotation;
     * aarRef chooses between R constants and name lookups through ResourceUtils for every
     * resource.
     */
    private boolean cameraBack, aarRef;
    /**
     * 0 sets no detector log path, 1 and 2 select the log target in initDetector, and any value
     * above 0 also saves a debug frame in onPreviewFrame.
     */
    private int logMode;
    private SurfaceHolder surfaceHolder;
    private SurfaceView previewSurface;
    private YuvConverter frameConverter;
    /**
     * Holds the window brightness read in onCreate, which onPause restores after onResume raised
     * it to 0.8.
     */
    private float statusBarHeight;
    /**
     * Rotation from CameraUtils for the opened camera, passed to each frame rotation; it stays 0
     * until surfaceCreated sets it.
     */
    private int dataRotation;
    private final String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private GarraDorHelper faceDetector;
    private boolean backPressed = false;
    /**
     * Set by the notch callback; adjustLayoutForFold uses it together with notchHeight to add or
     * remove the notch offset.
     */
    private boolean notchScreen = false;
    private int notchHeight = 0;
    /**
     * frameCount numbers preview frames since the last reset, so the first 10 are skipped;
     * liveSuccessCount counts results with a valid face, and the third one enables the start
     * button.
     */
    private int frameCount = 0, liveSuccessCount = 0;
    /**
     * Time in milliseconds of the last tip update, used to throttle showFaceTip.
     */
    private long lastTipTime = 0;
    private TextView tipTextView, remindTextView, readTextView, timeTextView;
    private ImageView guideImage;
    private Button recordButton;
    private Timer recordTimer;
    /**
     * Seconds of recording allowed; the one-second timer fails with code 4 on the tick after this
     * many seconds. Replaced by the recordTimeout extra.
     */
    private int recordTimeout = 15;
    /**
     * Incremented once per timer tick and compared with recordTimeout.
     */
    private int elapsedSeconds;
    /**
     * Built in initRecorder; stopRecording sets it to null after stopping, so later startRecording
     * or frame feeding does nothing.
     */
    private VideoRecorder videoRecorder;
    /**
     * Last result with liveState 1, kept so onRecordFinish has a face image and box to report.
     */
    private HSFaceLivenessResult livenessResult = null;
    /**
     * Used in adaptNotchScreen to test the device and query the notch rectangles.
     */
    private H264Consumer notchHelper = H264Consumer.getInstance();

    /*--------------------- public method  begin-----------------------------------*/
    public static String getLogTag() {
        return logTag;
    }

    /**
     * These static accessors let the anonymous listeners reach the activity's private state and
     * methods through an instance argument.
     */
    public static TextView getRemindTextView(LiveRecordActivity liveRecordActivity) {
        return liveRecordActivity.remindTextView;
    }

    public static Button getRecordButton(LiveRecordActivity liveRecordActivity) {
        return liveRecordActivity.recordButton;
    }

    public static void startPusher(LiveRecordActivity liveRecordActivity) {
        liveRecordActivity.startRecording();
    }

    public static void stopRecorder(LiveRecordActivity liveRecordActivity) {
        liveRecordActivity.stopRecording();
    }

    public static void tickRecordTimer(LiveRecordActivity liveRecordActivity) {
        liveRecordActivity.onTimerTick();
    }

    public static boolean isRecordReady(LiveRecordActivity liveRecordActivity) {
        return liveRecordActivity.recordReady;
    }

    public static boolean isFinished(LiveRecordActivity liveRecordActivity) {
        return liveRecordActivity.finished;
    }

    /**
     * Returns the value just stored so callers can use it in an expression.
     */
    public static boolean setFinished(LiveRecordActivity liveRecordActivity, boolean finished) {
        liveRecordActivity.finished = finished;
        return liveRecordActivity.finished;
    }

    public static boolean setBackPressed(LiveRecordActivity liveRecordActivity, boolean backPressed) {
        liveRecordActivity.backPressed = backPressed;
        return liveRecordActivity.backPressed;
    }

    public static boolean setNotchScreen(LiveRecordActivity liveRecordActivity, boolean notchScreen) {
        liveRecordActivity.notchScreen = notchScreen;
        // Returns the argument, which is the value just stored.
        return notchScreen;
    }

    public static int setNotchHeight(LiveRecordActivity liveRecordActivity, int notchHeight) {
        liveRecordActivity.notchHeight = notchHeight;
        return notchHeight;
    }

    public static boolean isAarRef(LiveRecordActivity liveRecordActivity) {
        return liveRecordActivity.aarRef;
    }

    /**
     * With no callback set, results and failures are dropped, since every report is guarded by a
     * null check.
     */
    public static void setResultCallback(IVSRecordResult callback) {
        resultCallback = callback;
    }
    /*--------------------- public method  end   -----------------------------------*/

    /*--------------------- private method begin------------------------------------*/

    /**
     * Create surfaceView and button on interface
     */
    private void initViews() {
        // Runs before layoutPreview, which reads the bar height for the preview margin; a bar
        // height changed later by the notch callback reaches the preview only when layoutPreview
        // runs again on a configuration change.
        adaptNotchScreen();
        layoutPreview();
        surfaceHolder = previewSurface.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        // Registers this activity so surfaceCreated opens the camera and starts the preview.
        surfaceHolder.addCallback(this);

        tipTextView = (TextView) findViewById(aarRef ? R.id.htjc_tv_tip : ResourceUtils.getIdId(this, "htjc_tv_tip"));
        guideImage = (ImageView) findViewById(aarRef ? R.id.htjc_iv_guider : ResourceUtils.getIdId(this, "htjc_iv_guider"));
        int width = DisplayUtils2.getScreenWidth(this);
        int height = DisplayUtils2.getScreenHeight(this);
        // Width over height picks the guide picture: 1080 by 1440 gives 0.75, the large image;
        // 1080 by 2340 gives about 0.46, the normal one.
        float wh = width * 1.0f / height;
        Logger2.info(logTag, "width:height = " + wh);
        if (wh >= 0.75) {
            guideImage.setImageResource(aarRef ? R.drawable.htjc_hazy_face_large : ResourceUtils.getDrawableId(this, "htjc_hazy_face_large"));
        } else {
            guideImage.setImageResource(aarRef ? R.drawable.htjc_hazy_face : ResourceUtils.getDrawableId(this, "htjc_hazy_face"));
        }
        ImageView backView = (ImageView) findViewById(aarRef ? R.id.htjc_iv_return : ResourceUtils.getIdId(this, "htjc_iv_return"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Only the first exit sets the flags; backPressed makes onPause report code 11
                // rather than 10.
                if (!isFinished(LiveRecordActivity.this)) {
                    setFinished(LiveRecordActivity.this, true);
                    setBackPressed(LiveRecordActivity.this, true);
                    finish();
                }
                // Reports the click to the analytics instrumentation after handling it.
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        remindTextView = (TextView) findViewById(aarRef ? R.id.htjc_tv_remind : ResourceUtils.getIdId(this, "htjc_tv_remind"));
        readTextView = (TextView) findViewById(aarRef ? R.id.htjc_tv_read : ResourceUtils.getIdId(this, "htjc_tv_read"));
        readTextView.setText(readText);
        timeTextView = (TextView) findViewById(aarRef ? R.id.htjc_tv_time : ResourceUtils.getIdId(this, "htjc_tv_time"));
        recordButton = (Button) findViewById(aarRef ? R.id.live_btn_record : ResourceUtils.getIdId(this, "live_btn_record"));
        // Stays disabled until three valid faces turn it into the start button.
        recordButton.setEnabled(false);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // recordReady false means this click starts recording; the button is disabled with
                // the finish text until enableFinishButton re-enables it after the first liveState
                // 1.
                if (!isRecordReady(LiveRecordActivity.this)) {
                    getRecordButton(LiveRecordActivity.this).setEnabled(false);
                    getRecordButton(LiveRecordActivity.this).setBackgroundColor(getResources().getColor(
                            isAarRef(LiveRecordActivity.this) ? R.color.disableBgColor : ResourceUtils.getColorId(LiveRecordActivity.this, "disableBgColor")));
                    getRecordButton(LiveRecordActivity.this).setText(
                            isAarRef(LiveRecordActivity.this) ? R.string.finishText : ResourceUtils.getStringId(LiveRecordActivity.this, "finishText"));
                    getRemindTextView(LiveRecordActivity.this).setText(
                            isAarRef(LiveRecordActivity.this) ? R.string.prepareFinishText : ResourceUtils.getStringId(LiveRecordActivity.this, "prepareFinishText"));
                    startPusher(LiveRecordActivity.this);
                } else {
                    // recordReady true means the user asks to finish; the success report is sent
                    // from onRecordFinish when the recorder calls it.
                    getRecordButton(LiveRecordActivity.this).setEnabled(false);
                    getRecordButton(LiveRecordActivity.this).setBackgroundColor(getResources().getColor(
                            isAarRef(LiveRecordActivity.this) ? R.color.disableBgColor : ResourceUtils.getColorId(LiveRecordActivity.this, "disableBgColor")));

                    stopRecorder(LiveRecordActivity.this);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Request permissions: camera and audio recording
     */
    private void requestCameraPermissions() {
        // Asks for both permissions whenever either one is missing, with request code 0.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, 0);
        }
    }

    /**
     * Adapt notch screen
     */
    private void adaptNotchScreen() {
        // Devices the helper does not report as notched keep the default layout, and notchScreen
        // stays false.
        if (!notchHelper.isNotchDevice(LiveRecordActivity.this)) {
            Logger2.info(logTag, Build.MODEL + "is not notchScreen device");
            return;
        }
        notchHelper.init(this);
        notchHelper.queryNotchRects(this, new AacConsumer.AacFrameListener() {

            @Override
            public void onNotchResult(AacConsumer.NotchInfo info) {
                Logger2.info(getLogTag(), Build.MODEL + " Is this screen notch? " + info.hasNotch);
                if (info.hasNotch) {
                    // For each rectangle the bar grows by its bottom edge and the title margin is
                    // set to it; with rects of bottom 80 and 100 on a 200 bar, the bar ends at 380
                    // while the title margin and notchHeight end at 100.
                    for (Rect rect : info.rects) {
                        Logger2.info(getLogTag(), Build.MODEL + " notch screen Rect =  " + rect.toShortString());
                        LinearLayout barLayout = findViewById(LiveRecordActivity.isAarRef(LiveRecordActivity.this) ?
                                R.id.htjc_bar_content : ResourceUtils.getIdId(LiveRecordActivity.this, "htjc_bar_content"));
                        LinearLayout.LayoutParams barLayoutParams = (LinearLayout.LayoutParams) barLayout.getLayoutParams();
                        barLayoutParams.height = barLayoutParams.height + rect.bottom;
                        barLayout.setLayoutParams(barLayoutParams);

                        RelativeLayout titleLayout = findViewById(LiveRecordActivity.isAarRef(LiveRecordActivity.this) ?
                                R.id.htjc_bar_title : ResourceUtils.getIdId(LiveRecordActivity.this, "htjc_bar_title"));
                        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                        titleLayoutParams.topMargin = rect.bottom;
                        titleLayout.setLayoutParams(titleLayoutParams);
                        LiveRecordActivity.setNotchScreen(LiveRecordActivity.this, true);
                        LiveRecordActivity.setNotchHeight(LiveRecordActivity.this, rect.bottom);
                    }
                }
            }
        });
    }

    /**
     * Calculate TopMargin of surfaceView，according to the width of screen，and the ratio of width and height.
     */
    private void layoutPreview() {
        previewSurface = (SurfaceView) this.findViewById(aarRef ? R.id.htjc_sfv_preview : ResourceUtils.getIdId(this, "htjc_sfv_preview"));
        ViewGroup.LayoutParams surfaceLayoutParams = previewSurface.getLayoutParams();
        surfaceLayoutParams.width = DisplayUtils2.getScreenWidth(this);
        // Height is width times 640/480, so the view keeps the portrait shape of the rotated 480
        // by 640 frames; a 1080-wide screen gives 1440.
        surfaceLayoutParams.height = surfaceLayoutParams.width * 640 / 480;
        View barContent = findViewById(aarRef ? R.id.htjc_bar_content : ResourceUtils.getIdId(this, "htjc_bar_content"));
        ViewGroup.LayoutParams barContentLayoutParams = barContent.getLayoutParams();
        // The bar height becomes the preview's top margin so the preview starts right below the
        // title bar; the cast below needs the preview's parent to be a FrameLayout.
        int topMargin = barContentLayoutParams.height;
        ((FrameLayout.LayoutParams) surfaceLayoutParams).topMargin = topMargin;
        Logger2.info(logTag, "surfaceTopMargin = " + ((FrameLayout.LayoutParams) surfaceLayoutParams).topMargin);
        previewSurface.setLayoutParams(surfaceLayoutParams);
    }
    
    private void enableStartButton() {
        // recordReady false tells the next click to start recording.
        recordReady = false;
        recordButton.setEnabled(true);
        recordButton.setBackgroundColor(getResources().getColor(
                aarRef ? R.color.enableBgColor : ResourceUtils.getColorId(this, "enableBgColor")));
        recordButton.setText(aarRef ? R.string.startText : ResourceUtils.getStringId(this, "startText"));
    }

    private void enableFinishButton() {
        // recordReady true tells the next click to stop recording so the result can be reported.
        recordReady = true;
        recordButton.setEnabled(true);
        recordButton.setBackgroundColor(getResources().getColor(
                aarRef ? R.color.enableBgColor : ResourceUtils.getColorId(this, "enableBgColor")));
        recordButton.setText(aarRef ? R.string.finishText : ResourceUtils.getStringId(this, "finishText"));
    }

    /**
     * Init instance of Face live-detection
     */
    private void initDetector() {
        faceDetector = new GarraDorHelper();
        HSLiveParam param = new HSLiveParam();
        param.setMinFaceSize(30);
        param.setMaxFaceSize(160);
        param.setCheckMaskWear(true);
        param.setCheckOcclusion(true);
        param.setCloseMouthQuality(true);
        param.setLicense(license);
        param.setModelFolder(modelFolder);
        // logMode 1 passes the literal path "logi", 2 writes a timestamped text file in the
        // external cache, and any other value sets no log path.
        if (logMode == 1)
            param.setLogPath("logi");
        else if (logMode == 2)
            param.setLogPath(getExternalCacheDir().getPath() + File.separator + "log_" + createTimeStamp() + ".txt");
        // Init returns 0 on success; onResume fails with code 2 when it did not.
        detectorReady = faceDetector.init(this, param) == 0;
    }

    /**
     * Format with specified format
     */
    private String createTimeStamp() {
        // The pattern gives a 17-digit stamp down to milliseconds, so two runs a millisecond apart
        // get different log and video names.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Cancel recordTimer
     */
    private void cancelTimer() {
        // The null check allows calls when no timer runs; clearing the field lets startRecordTimer
        // create a new one.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * Init instance of VideoRecorder
     * 录音器和录像机初始化
     */
    private void initRecorder() {
        // Without a videoSavePath extra the video goes to a timestamped mp4 in the external cache;
        // otherwise the file is created at the given path. videoPath is later returned in the
        // success result.
        if (videoSavePath == null) {
            videoPath = FileUtils.createFileInDir(getExternalCacheDir().getPath(), "video-" + createTimeStamp() + ".mp4").getPath();
        } else {
            videoPath = FileUtils.createFile(videoSavePath).getPath();
        }
        // buildRecordParams reads videoPath, so the path has to be set above first.
        if (videoRecorder == null) {
            videoRecorder = new VideoRecorder(buildRecordParams());
            videoRecorder.setListener(this);
        }
    }

    /**
     * Build RecordParams
     */
    private RecordParams buildRecordParams() {
        RecordParams recordParams = new RecordParams();
        recordParams.setVideoPath(videoPath);
        // 480 by 640 matches the rotated preview frames fed in feedVideoFrame; the bit rate works
        // out to 480 * 640 * 2 = 614400.
        recordParams.setFrameWidth(480);
        recordParams.setFrameHeight(640);
        recordParams.setBitRate(480 * 640 * 2);
        recordParams.setFrameRate(30);
        recordParams.setAudioBitrate(16000);
        recordParams.setAudioSampleRate(44100);
        recordParams.setAudioChannelConfig(AudioFormat.CHANNEL_IN_MONO);
        recordParams.setAudioChannelCount(1);

        return recordParams;
    }

    private void startRecordTimer() {
        // Cancels any running timer so two never tick together.
        cancelTimer();
        recordTimer = new Timer();
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own thread, so each tick is posted to the UI
                // thread where the views and detector state are touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tickRecordTimer(LiveRecordActivity.this);
                    }
                });
            }
        }, 0, 1000);
    }

    private void onTimerTick() {
        elapsedSeconds++;
        // With recordTimeout 15, ticks 1 to 15 show 00:00:01 to 00:00:15, and tick 16 cancels the
        // timer and fails with code 4.
        if (elapsedSeconds <= recordTimeout) {
            timeTextView.setText(String.format("00:00:%02d", elapsedSeconds));
        } else {
            cancelTimer();
            faceDetector.stopDetect();
            onRecordFail(4);
        }
    }

    private void startRecording() {
        // Does nothing once stopRecording has set the recorder to null.
        if (videoRecorder != null) {
            videoRecorder.handleStartPusher();
        }
    }

    private void stopRecording() {
        Logger2.info(logTag, "stopVideoRecorder");
        // Only a recorder that reports it is recording is stopped and dropped; one that never
        // started is kept.
        if (videoRecorder != null && videoRecorder.isRecording()) {
            videoRecorder.handleStopPusher();
            videoRecorder = null;
        }
    }

    /**
     * 确保转屏后布局正常
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.info(logTag, "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp:" + newConfig.screenWidthDp);
        Logger2.info(logTag, "screenHeight:" + DisplayUtils2.getScreenWidth(this) + ", screenWidth:" + DisplayUtils2.getScreenHeight(this));
        // Height over width in dp; 1.9 or more counts as folded: 880 by 411 dp gives about 2.14,
        // folded, while 673 by 841 gives 0.8, unfolded.
        float wh = newConfig.screenHeightDp * 1.0f / newConfig.screenWidthDp;
        adjustLayoutForFold(wh >= 1.9 ? true : false);
        // Rerun so the preview takes the new screen width and bar height.
        layoutPreview();
    }

    /**
     * Shifts bar and title by an offset relative to their current values, so the outcome depends
     * on the layout state before the call; folded also gets the normal guide image, unfolded the
     * large one.
     */
    private void adjustLayoutForFold(boolean isFolded) {
        LinearLayout barLayout = findViewById(aarRef ? R.id.htjc_bar_content : ResourceUtils.getIdId(this, "htjc_bar_content"));
        LinearLayout.LayoutParams barLayoutParams = (LinearLayout.LayoutParams) barLayout.getLayoutParams();
        if (notchScreen) {
            Logger2.info(logTag, Build.MODEL + " isNotchScreen and isFold = " + isFolded);
            if (isFolded) {
                barLayoutParams.height = barLayoutParams.height + notchHeight;
                barLayout.setLayoutParams(barLayoutParams);

                RelativeLayout titleLayout = findViewById(aarRef ? R.id.htjc_bar_title : ResourceUtils.getIdId(this, "htjc_bar_title"));
                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                titleLayoutParams.topMargin = titleLayoutParams.topMargin + notchHeight;
                titleLayout.setLayoutParams(titleLayoutParams);

                guideImage.setImageResource(aarRef ? R.drawable.htjc_hazy_face : ResourceUtils.getDrawableId(this, "htjc_hazy_face"));
            } else {
                barLayoutParams.height = barLayoutParams.height - notchHeight;
                barLayout.setLayoutParams(barLayoutParams);

                RelativeLayout titleLayout = findViewById(aarRef ? R.id.htjc_bar_title : ResourceUtils.getIdId(this, "htjc_bar_title"));
                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                titleLayoutParams.topMargin = titleLayoutParams.topMargin - notchHeight;
                titleLayout.setLayoutParams(titleLayoutParams);

                guideImage.setImageResource(aarRef ? R.drawable.htjc_hazy_face_large : ResourceUtils.getDrawableId(this, "htjc_hazy_face_large"));
            }
        } else {
            int height;
            // Only models whose name contains TET-AN get a nonzero offset; for every other model
            // height is 0 and only the guide image changes.
            if (Build.MODEL.toUpperCase().contains("TET-AN")) {
                height = 126;
            } else {
                height = 0;
            }
            Logger2.info(logTag, Build.MODEL + " is notNotchScreen and isFold = " + isFolded);
            if (isFolded) {
                barLayoutParams.height = barLayoutParams.height + height;
                barLayout.setLayoutParams(barLayoutParams);

                RelativeLayout titleLayout = findViewById(aarRef ? R.id.htjc_bar_title : ResourceUtils.getIdId(this, "htjc_bar_title"));
                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                titleLayoutParams.topMargin = titleLayoutParams.topMargin + height;
                titleLayout.setLayoutParams(titleLayoutParams);

                guideImage.setImageResource(aarRef ? R.drawable.htjc_hazy_face : ResourceUtils.getDrawableId(this, "htjc_hazy_face"));
            } else {
                barLayoutParams.height = barLayoutParams.height - height;
                barLayout.setLayoutParams(barLayoutParams);

                RelativeLayout titleLayout = findViewById(aarRef ? R.id.htjc_bar_title : ResourceUtils.getIdId(this, "htjc_bar_title"));
                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                titleLayoutParams.topMargin = titleLayoutParams.topMargin - height;
                titleLayout.setLayoutParams(titleLayoutParams);

                guideImage.setImageResource(aarRef ? R.drawable.htjc_hazy_face_large : ResourceUtils.getDrawableId(this, "htjc_hazy_face_large"));
            }
        }

    }


    private void readIntentParams() {
        Intent intent = getIntent();
        // Missing extras fall back to a 15-second timeout, the front camera, log mode 0 and
        // name-based resource lookup; missing strings stay null.
        recordTimeout = intent.getIntExtra("recordTimeout", 15);
        videoSavePath = intent.getStringExtra("videoSavePath");
        readText = intent.getStringExtra("readText");
        cameraBack = intent.getBooleanExtra("isCameraBack", false);
        license = intent.getStringExtra("license");
        modelFolder = intent.getStringExtra("modelFolder");
        logMode = intent.getIntExtra("logMode", 0);
        // Set before setContentView in onCreate, which looks the layout up through ResourceUtils
        // when aarRef is false.
        ResourceUtils.setPackageName(intent.getStringExtra("resPackageName"));
        aarRef = intent.getBooleanExtra("aarRef", false);
    }

    /**
     * Handle detect state after stopDetect
     */
    private void resetDetectState() {
        // Zeroing frameCount also makes onPreviewFrame skip the next 10 frames again.
        detectStarted = false;
        frameCount = 0;
        liveSuccessCount = 0;
    }

    /**
     * Handle detect result after face liveness succeed
     */
    private void onLiveSuccess(HSFaceLivenessResult result) {
        // The finished check lets only the first path that reaches here report.
        if (!finished) {
            finished = true;
            resetDetectState();

            // Quality 80; bitmapToJpeg returns null when compression throws, and that null goes to
            // the callback.
            byte[] imgData = bitmapToJpeg(result.liveImage, 80);
            // Turns x, y, width, height into left, top, right, bottom: x 100, y 200, width 150,
            // height 180 give (100, 200, 250, 380).
            RectF rectF = new RectF(result.x, result.y, result.x + result.width, result.y + result.height);
            if (resultCallback != null) {
                resultCallback.onResult(rectF, imgData, videoPath);
            }
            finish();
        }
    }

    /**
     * Map a failure code to its message
     */
    private String getErrorMessage(int code) {
        // Codes 1 to 12 map to fixed messages; any other code gets an empty string.
        if (code == 1) {
            return "\u975e\u6d3b\u4f53\u5931\u8d25";
        }
        if (code == 2) {
            return "SDK\u521d\u59cb\u5316\u5931\u8d25";
        }
        if (code == 3) {
            return "\u6444\u50cf\u5934\u6253\u5f00\u5931\u8d25";
        }
        if (code == 4) {
            return "\u5f55\u5236\u8d85\u65f6\u5931\u8d25";
        }
        if (code == 5) {
            return "\u68c0\u6d4b\u4e2d\u65e0\u4eba\u8138\u5931\u8d25";
        }
        if (code == 6) {
            return "\u68c0\u6d4b\u4e2d\u591a\u4eba\u8138\u5931\u8d25";
        }
        if (code == 7) {
            return "\u975e\u5e38\u89c4\u64cd\u4f5c";
        }
        if (code == 8) {
            return "\u672a\u91c7\u96c6\u5230\u6d3b\u4f53\u7167\u7247";
        }
        if (code == 9) {
            return "\u89c6\u9891\u5f55\u5236\u5931\u8d25";
        }
        if (code == 10) {
            return "\u5f55\u5236\u4e2d\u65ad\u9000\u51fa";
        }
        if (code == 11) {
            return "\u4e3b\u52a8\u9000\u51fa\u4e86\u5f55\u5236";
        }
        if (code == 12) {
            return "\u52a8\u4f5c\u5fc5\u987b\u5305\u542b\u6ce8\u89c6";
        }
        return "";
    }

    /**
     * Handle detect result liveness failed
     */
    private void onLiveFail(HSFaceLivenessResult result) {
        if (!finished) {
            finished = true;
            // Stops the recorder before reporting, since a failed check can arrive while recording
            // runs.
            stopRecording();
            resetDetectState();
            if (resultCallback != null) {
                resultCallback.onFail(1, getErrorMessage(1));
            }
            finish();
        }
    }

    /**
     * Handle failure with the given code
     */
    private void onRecordFail(int code) {
        // Shared failure path for timeout, init, camera, face-count and face-loss codes; it stops
        // recording and resets detection before reporting, then finishes.
        if (!finished) {
            finished = true;
            stopRecording();
            resetDetectState();
            if (resultCallback != null) {
                resultCallback.onFail(code, getErrorMessage(code));
            }
            finish();
        }
    }

    /**
     * Show guide tip
     */
    private void showFaceTip(HSFaceType type) {
        // Throttle: an update at 0 ms blocks one at 300 ms and allows one at 600 ms; types not
        // listed below change nothing but still restart the window.
        if (System.currentTimeMillis() - lastTipTime > 500) {
            if (type == HSFaceType.HS_FACE_TYPE_OUTSIDE) {
                tipTextView.setText(aarRef ? R.string.faceOutsideText : ResourceUtils.getStringId(this, "faceOutsideText"));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (type == HSFaceType.HS_FACE_TYPE_FAR) {
                tipTextView.setText(aarRef ? R.string.faceFarText : ResourceUtils.getStringId(this, "faceFarText"));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (type == HSFaceType.HS_FACE_TYPE_CLOSE) {
                tipTextView.setText(aarRef ? R.string.faceCloseText : ResourceUtils.getStringId(this, "faceCloseText"));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (type == HSFaceType.HS_FACE_TYPE_YAW || type == HSFaceType.HS_FACE_TYPE_PITCH || type == HSFaceType.HS_FACE_TYPE_ROLL) {
                tipTextView.setText(aarRef ? R.string.faceYawText : ResourceUtils.getStringId(this, "faceYawText"));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (type == HSFaceType.HS_FACE_TYPE_BLUR) {
                tipTextView.setText(aarRef ? R.string.faceBlurText : ResourceUtils.getStringId(this, "faceBlurText"));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (type == HSFaceType.HS_FACE_TYPE_MASK) {
                tipTextView.setText(aarRef ? R.string.faceMaskText : ResourceUtils.getStringId(this, "faceMaskText"));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (type == HSFaceType.HS_FACE_TYPE_LIGHT) {
                tipTextView.setText(aarRef ? R.string.faceLightText : ResourceUtils.getStringId(this, "faceLightText"));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (type == HSFaceType.HS_FACE_TYPE_EYE_OCCLUSION) {
                tipTextView.setText(aarRef ? R.string.eyeOcclusionText : ResourceUtils.getStringId(this, "eyeOcclusionText"));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (type == HSFaceType.HS_FACE_TYPE_MOUTH_OCCLUSION) {
                tipTextView.setText(aarRef ? R.string.mouthOcclusionText : ResourceUtils.getStringId(this, "mouthOcclusionText"));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (type == HSFaceType.HS_FACE_TYPE_NOSE_OCCLUSION) {
                tipTextView.setText(aarRef ? R.string.noseOcclusionText : ResourceUtils.getStringId(this, "noseOcclusionText"));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (type == HSFaceType.HS_FACE_TYPE_DISCONTINUOUS) {
                tipTextView.setText(aarRef ? R.string.faceDiscontinuousText : ResourceUtils.getStringId(this, "faceDiscontinuousText"));
                tipTextView.setVisibility(View.VISIBLE);
            } else if (type == HSFaceType.HS_FACE_TYPE_VALID) {
                // A valid face hides the tip instead of showing a text.
                tipTextView.setVisibility(View.INVISIBLE);
            }
            lastTipTime = System.currentTimeMillis();
        }
    }

    /**
     * Input the frame of video
     */
    private void feedVideoFrame(byte[] frameData) {
        if (videoRecorder != null) {
            // The frame arrives already rotated, matching the recorder's 480 by 640 frame size.
            videoRecorder.inputVideoFrame(frameData);
        }
    }

    /**
     * Compress Bitmap into JPEG byte[]
     */
    private byte[] bitmapToJpeg(Bitmap bitmap, int quality) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The stream is in memory, so the output is simply the collected bytes; any exception
            // leads to the null return below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            byte[] imageData = stream.toByteArray();
            stream.close();

            return imageData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /*--------------------- private method end ------------------------------------*/

    /*--------------------- override method begin----------------------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Read first because aarRef chooses how the layout below is looked up.
        readIntentParams();
        setContentView(aarRef ? R.layout.activity_live_record : ResourceUtils.getLayoutId(this, "activity_live_record"));
        frameConverter = new YuvConverter(this);
        // Saves the current brightness so onPause can restore it.
        statusBarHeight = DisplayUtils2.getWindowBrightness(this);
        Logger2.init(this, logMode);

        // Detector init runs here so that onResume can check detectorReady; views follow, then the
        // recorder that needs the video path.
        initDetector();
        initViews();
        initRecorder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(logTag, "execute destroy");
        // Frees the detector created in onCreate.
        faceDetector.destroy();
        System.gc();
    }

    @Override
    public void onEncodeFrame(byte[] outData, int dataLen, int offset, long outPts, int encodeResult) {
        // Only logs the encoder result type; the encoded data is not used here.
        Logger2.info(logTag, "onEncodeResult: video data is 1, audio data is 0, type = " + encodeResult);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger2.info(logTag, "onBackClick");
            // Sets the flags without reporting; onPause then reports code 11 because backPressed
            // is true.
            backPressed = true;
            finished = true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onLiveFound(final HSFaceLivenessResult result) {
        // Valid faces are counted before recording too; exactly the third one enables the start
        // button.
        if (result.faceType == HSFaceType.HS_FACE_TYPE_VALID) {
            if (++liveSuccessCount == 3) {
                enableStartButton();
            }
        }

        // Several faces before recording only show a remind text; once recording has started they
        // fail with code 6.
        if (result.faceNum > 1) {
            if (detectStarted) {
                faceDetector.stopDetect();
                onRecordFail(6);
            } else {
                remindTextView.setText(aarRef ? R.string.faceMultiText : ResourceUtils.getStringId(this, "faceMultiText"));
                remindTextView.setVisibility(View.VISIBLE);
            }
        }

        // After the start, a lost face fails with code 5 and a discontinuous face with code 7;
        // onRecordFail clears detectStarted through resetDetectState, so the liveState block below
        // is skipped after such a failure.
        if(detectStarted){
            if (result.faceType == HSFaceType.HS_FACE_TYPE_NULL) {
                faceDetector.stopDetect();
                onRecordFail(5);
            } else if(result.faceType == HSFaceType.HS_FACE_TYPE_DISCONTINUOUS) {
                faceDetector.stopDetect();
                onRecordFail(7);
            } else {
                showFaceTip(result.faceType);
            }
        } else {
            showFaceTip(result.faceType);
        }

        if(detectStarted){
            // liveState 1 stores the result and enables the finish button once; liveState 2 fails
            // with code 1 through onLiveFail.
            if (result.liveState == 1) {
                if (!readyNotified) {
                    readyNotified = true;
                    enableFinishButton();
                }
                livenessResult = result;
                // Returns the detector to the KEEPSTILL action, the same action set in
                // onRecordStarted.
                faceDetector.setAction(HSActionType.HS_ACTION_TYPE_KEEPSTILL);
            } else if(result.liveState == 2) {
                faceDetector.stopDetect();
                onLiveFail(result);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the notification instrumentation.
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always releases the camera, stops detection and recording, restores brightness
        // and cancels the timer before deciding what to report.
        CameraUtils.release();
        faceDetector.stopDetect();
        DisplayUtils2.setWindowBrightness(this, statusBarHeight);
        stopRecording();

        resetDetectState();
        cancelTimer();
        // A pause without a prior report counts as interrupted recording, code 10, and finishes; a
        // pause after a back exit reports code 11.
        if (!finished) {
            finished = true;
            if (resultCallback != null) {
                resultCallback.onFail(10, getErrorMessage(10));
            }
            finish();
        } else if (backPressed && resultCallback != null) {
            resultCallback.onFail(11, getErrorMessage(11));
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        frameCount++;
        // Frames 1 to 10 are ignored, and every frame is ignored once finished is set.
        if (!finished && frameCount > 10) {
            // The call gets no output buffer; the same data array then goes to the recorder and
            // detector as a 480 by 640 image.
            GarraDorHelper.yuv420spRotate(data, 640, 480, dataRotation, !cameraBack);
            feedVideoFrame(data);
            HSImage livingImage = new HSImage(0, 480, 640, data);
            faceDetector.inputLive(livingImage);

            // Only frame 15, and only with logging on, is saved as a JPEG to the external cache.
            if (frameCount == 15 && logMode > 0) {
                Bitmap bitmap = frameConverter.convertYuvToBitmap(data, 480, 640);
                FileUtils.saveBitmap(bitmap, 80, getExternalCacheDir().getPath() + File.separator + "liveTest.jpg");
            }
        }
    }

    @Override
    public void onRecordFinish(String videoPath) {
        // Stops the timer and detection before reporting so no timeout or late result follows the
        // success.
        cancelTimer();
        faceDetector.stopDetect();
        // livenessResult is set at liveState 1, which is also what enables the finish button that
        // leads here.
        onLiveSuccess(livenessResult);
    }

    @Override
    public void onRecordStarted() {
        // The timer starts when the recorder confirms the start, not on the button click.
        startRecordTimer();
        faceDetector.setAction(HSActionType.HS_ACTION_TYPE_KEEPSTILL);
        detectStarted = true;
    }

    @Override
    public void onActionPass(HSActionType passAction) {
        // Once KEEPSTILL passes, the detector is moved to the GARRADOR action.
        if (passAction == HSActionType.HS_ACTION_TYPE_KEEPSTILL) {
            faceDetector.setAction(HSActionType.HS_ACTION_TYPE_GARRADOR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayUtils2.setWindowBrightness(this, 0.8f);
        // Clears finished so this session can report again; resetDetectState restarts the frame
        // skipping.
        finished = false;
        resetDetectState();

        // Without a working detector the activity fails with code 2 and finishes before
        // permissions are asked.
        if (!detectorReady) {
            faceDetector.stopDetect();
            onRecordFail(2);
        } else {
            faceDetector.setResultListener(this);
        }
        requestCameraPermissions();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger2.info(logTag, "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A negative camera id means opening failed, reported as code 3.
        int cameraId = CameraUtils.openCamera(this, cameraBack);
        if (cameraId < 0) {
            onRecordFail(3);
        } else {
            dataRotation = CameraUtils.getCameraDisplayOrientation(this, cameraId);
            CameraUtils.startPreview(this, holder);
            Log.i(logTag, "dataRotation = " + dataRotation + ", cameraId = " + cameraId);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera; onPause releases it as well.
        CameraUtils.release();
    }

}
