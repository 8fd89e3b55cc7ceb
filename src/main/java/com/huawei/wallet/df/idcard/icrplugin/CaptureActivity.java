/*
 * Runs a full-screen landscape camera screen that shows a preview under a viewfinder overlay and
 * reports the outcome to the shared IcrCapture instance. onCreate picks a preview target size from
 * device memory and builds the CameraManager. The camera starts once the surface exists and the
 * activity is resumed, and the first start creates a CaptureActivityHandler that feeds frames to
 * decoding. When the camera reports its preview size, postPreviewSize resizes the container,
 * publishes that size through a static latch for getAdapterSize, and starts a thread that keeps
 * the viewfinder matched to the screen. Success, failure, cancel and camera errors each set a
 * status on IcrCapture, trigger its callback, and end the screen.
 */
package com.huawei.wallet.df.idcard.icrplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hms.ml.camera.CameraConfig;
import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.df.idcard.R;
import com.huawei.wallet.df.idcard.icrplugin.utils.UiUtils;
import com.huawei.wallet.df.idcard.icrplugin.utils.ViewUtils;
import com.huawei.wallet.df.idcard.icrplugin.view.ViewfinderView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public final class CaptureActivity extends Activity implements SurfaceHolder.Callback, CameraManager.CameraSizeListener {
    public static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Capture success status.
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * Capture failed status.
     */
    public static final int CODE_FAIL = -1;

    /**
     * Capture cancel status.
     */
    public static final int CODE_CANCEL = -2;

    public ViewfinderView viewfinderView;

    /**
     * True while a side-error tip is on screen; showTip ignores new tips until the timer task
     * clears it about 2 seconds later.
     */
    public boolean tipShown;

    /**
     * Created by the first successful startCamera and kept across pause and resume; onDestroy
     * stops it and sets it to null.
     */
    public CaptureActivityHandler handler;

    /**
     * One-shot timer and task that restore the default tip; each showTip replaces them and
     * onDestroy cancels them.
     */
    public Timer timer;

    public TimerTask timerTask;

    public CameraManager cameraManager;

    /**
     * Tells onResume whether the preview surface already exists, so it either starts the camera at
     * once or waits for surfaceCreated.
     */
    public boolean surfaceReady = false;

    public SurfaceView surfaceView;

    public FrameLayout container;

    /**
     * Container size computed by postPreviewSize and read from other threads through
     * getAdapterSize; volatile so a reader released by the latch sees the written value.
     */
    public static volatile Point previewSize;

    /**
     * Counts down once per screen and is recreated in onCreate once opened, so getAdapterSize
     * waits for the preview layout of the current screen.
     */
    public static volatile CountDownLatch sizeLatch = new CountDownLatch(1);

    public IcrCapture capture;

    public UIMonitorThread monitorThread;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A latch already counted down by an earlier screen is replaced, so getAdapterSize blocks
        // until this screen posts its size; a latch still at 1 is kept, so threads already waiting
        // on it are released by this screen.
        if (sizeLatch.getCount() == 0) {
            sizeLatch = new CountDownLatch(1);
        }
        capture = IcrCapture.getInstance();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Device RAM in MB, used below to choose the preview size the camera is asked for.
        long totalMem = getTotalMemory();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        LogC.info(TAG, "screenwidth is : " + screenWidth);
        LogC.info(TAG, "screenheight is : " + screenHeight);
        boolean isLandscape = ViewUtils.isLandscape(this);

        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);

        CameraConfig.Factory factory = new CameraConfig.Factory();
        // Camera orientation is 0 when the activity reports landscape and 90 otherwise.
        factory.setCameraOrientation(isLandscape ? 0 : 90);
        factory.setRecordingHint(false);
        // Devices with less than 1500 MB of RAM ask for 960x540; others ask for 1920x1080, or for
        // the full real display size when the UiUtils device check matches.
        if (totalMem < 1500L) {
            LogC.info(TAG, "run this code totalMem < 1500");
            factory.setCameraExpectSize(new Point(960, 540));
        } else {
            LogC.info(TAG, "run this code totalMem > 1500");
            if (UiUtils.isHuaweiMateX(isLandscape, screenSize.x, screenSize.y, this)) {
                LogC.info(TAG, "this device type is huawei mate X");
                factory.setCameraExpectSize(screenSize);
            } else {
                factory.setCameraExpectSize(new Point(1920, 1080));
            }

        }
        cameraManager = new CameraManager(getApplicationContext(), factory.create());
        setContentView(R.layout.icr_idcardpreview);

        // initSurfaceView must run first: it looks up the container that initViewfinderView adds
        // the overlay to, and both need the layout set just above.
        initSurfaceView();
        initViewfinderView();

        //Set size change listener
        cameraManager.setCameraSizeListener(this);
    }

    public final void initViewfinderView() {
        // The overlay is added as the last child of the container, so it is drawn above the
        // preview surface and fills the container.
        viewfinderView = new ViewfinderView(this, cameraManager);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        viewfinderView.setLayoutParams(params);
        container.addView(viewfinderView);

        // Posted so the sizes are logged after the first layout pass, when getWidth and getHeight
        // hold real values.
        viewfinderView.post(new Runnable() {
            @Override
            public void run() {
                LogC.info(TAG, "viewfinderView width is : " + (viewfinderView != null ? viewfinderView.getWidth() : 0));
                LogC.info(TAG, "viewfinderView height is : " + (viewfinderView != null ? viewfinderView.getHeight() : 0));
            }
        });
    }

    public final void initSurfaceView() {
        container = (FrameLayout) findViewById(R.id.fl_id);
        surfaceView = (SurfaceView) findViewById(R.id.IDpreview_view);
        surfaceView.post(new Runnable() {
            @Override
            public void run() {
                LogC.info(TAG, "surfaceView width is : " + (surfaceView != null ? surfaceView.getWidth() : 0));
                LogC.info(TAG, "surfaceView height is : " + (surfaceView != null ? surfaceView.getHeight() : 0));
            }
        });

    }

    /**
     * get total memory in MB
     */
    public final long getTotalMemory() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        // Bytes to MB by integer division; for example 4,000,000,000 bytes gives 3906250 KB and
        // then 3814 MB.
        long totalMem = info.totalMem / 1024 / 1024;
        return totalMem;
    }

    /**
     * If camera init fails, the error is logged and the activity finishes with failed status, so no
     * preview or handler starts.
     * The handler is created once. Later resumes restart the preview on the existing handler and
     * decode thread.
     */
    public final void startCamera(SurfaceHolder surfaceHolder) {
        try {

            // The camera is bound to the surface before the callback is preset; either one
            // throwing ends the screen through finishWithCameraError.
            cameraManager.initCamera(surfaceHolder);
            cameraManager.preSetCameraCallback();
        } catch (IOException ioe) {
            LogC.errorWithFlagRaw(TAG, "initCamera occur IOException", false);
            finishWithCameraError();
            return;
        } catch (IllegalArgumentException argumentException) {
            LogC.errorWithFlagRaw(TAG, "initCamera occur IllegalArgumentException", false);
            finishWithCameraError();
            return;
        }

        if (handler == null) {
            handler = new CaptureActivityHandler(this, cameraManager);
            handler.start();
        } else {
            handler.startPreview();
        }

    }

    /**
     * Reports a failure without setting a result, so the callback gets a null bitmap unless a
     * result with a bitmap was already set on IcrCapture.
     */
    private void finishWithCameraError() {
        capture.setStatus(CODE_FAIL);
        capture.onCardDectected();
        this.finish();
    }

    /**
     * finish current capture activity with success status
     *
     * @param captureResult capture result
     */
    public void finishWithSuccess(IcrCaptureResult captureResult) {
        // Status and result must be set before onCardDectected, which reads them, delivers the
        // callback once and then resets both.
        capture.setStatus(CODE_SUCCESS);
        capture.setResult(captureResult);
        capture.onCardDectected();
        this.finish();
    }

    /**
     * finish current capture activity with failed status
     *
     * @param captureResult capture result
     */
    public void finishWithFailure(IcrCaptureResult captureResult) {
        capture.setStatus(CODE_FAIL);
        capture.setResult(captureResult);
        capture.onCardDectected();
        this.finish();
    }

    /**
     * show the wrong side tip and continue decoding
     *
     * @param txtId detected side error code
     */
    public void showSideError(int txtId) {
        // The tip is shown, or skipped if one is already up; then a decode-failed message with no
        // result object makes the handler only request the next preview frame, so scanning goes
        // on.
        showTip(txtId);

        if (handler != null) {
            Message message = Message.obtain(this.handler, R.id.icr_decode_failed);
            this.handler.sendMessage(message);
        }
    }

    /**
     * click back cancel capture
     */
    @Override
    public void onBackPressed() {
        // Cancel is reported before super finishes the activity.
        capture.setStatus(CODE_CANCEL);
        capture.onCardDectected();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The handler stops the preview and the decode thread while the camera manager still
        // exists; the manager is torn down further below.
        if (handler != null) {
            handler.stop();
            handler = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // Clearing this lets IcrCapture.capture open a new capture screen.
        capture.setHasActivity(false);
        cameraManager.onDestroy();
        cameraManager = null;
        super.onDestroy();
        if (monitorThread != null) {
            monitorThread.requestStop();
            monitorThread = null;
        }
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the camera is paused; the handler and decode thread stay alive, and onResume
        // restarts the preview through startCamera.
        cameraManager.onPause();
    }

    /**
     * Resume camera.
     */
    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause the camera restarts at once; otherwise surfaceCreated
        // starts it once the surface exists.
        if (surfaceReady) {
            startCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * focus camera
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        Point point = ViewUtils.getScreenSize(this);
        // Focus is requested only on ACTION_UP inside the focus area; every other event returns
        // false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isInFocusArea(x, y, point)) {
                return false;
            }

            if (handler != null) {
                handler.requestFocus();
            }
            return true;
        }
        return false;
    }

    // taps in the top-right corner do not trigger focus
    public final boolean isInFocusArea(float x, float y, Point point) {
        // Example on a 2000x1000 screen: a tap at (1700, 200) has x above 1600 and y below 250, so
        // it is outside; a tap at (1700, 300) is inside.
        return !(x > point.x * 8 / 10.0F && y < point.y / 4.0F);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated surfaceCreated from starting the camera a second time.
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Reset so the next onResume waits for surfaceCreated instead of starting the camera on a
        // surface that is gone.
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Dummy
    }

    /**
     * show side error tip, restore the default tip after 2 seconds
     *
     * @param txtId detected side error code
     */
    public final void showTip(final int txtId) {
        if (tipShown) {
            return;
        }
        // txtId 1 shows the back-side error text and 2 the front-side one; any other value only
        // turns the current text to the error color.
        if (txtId == 1) {
            viewfinderView.setTipText(getResources().getString(R.string.mlkit_icr_card_back_error));
        }
        if (txtId == 2) {
            viewfinderView.setTipText(getResources().getString(R.string.mlkit_icr_card_front_error));
        }

        viewfinderView.setTipColor(getResources().getColor(R.color.mlkit_icr_tips_error_color));
        // Any pending restore is cancelled before a new one is scheduled, so only one restore task
        // exists at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Runs on the Timer's own thread; it restores the prompt for the side IcrCapture currently
        // expects and clears tipShown so the next tip can show.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                IcrCapture icrCapture = IcrCapture.getInstance();
                if (icrCapture.isFront()) {
                    viewfinderView.setTipText(getResources().getString(R.string.mlkit_icr_card_front_tips));
                    viewfinderView.setTipColor(getResources().getColor(R.color.mlkit_icr_tips_color));
                } else {
                    viewfinderView.setTipText(getResources().getString(R.string.mlkit_icr_card_back_tips));
                    viewfinderView.setTipColor(getResources().getColor(R.color.mlkit_icr_tips_color));
                }

                tipShown = false;
            }
        };

        timer = new Timer();

        // The restore runs once, 2000 ms from now.
        timer.schedule(timerTask, 2000);

        tipShown = true;
    }

    /**
     * resize the preview container to the preview aspect ratio
     *
     * @param previewSize preview size
     */
    @Override
    public void postPreviewSize(final Point previewSize) {
        // Both views come from onCreate; before they exist there is nothing to resize, so the size
        // is dropped.
        if (viewfinderView == null || container == null) {
            LogC.errorDefault(TAG, "postPreviewSize view not ready");
            return;
        }
        // Posted so the calculation runs on the UI thread, where the container's layout can be
        // changed.
        viewfinderView.post(new Runnable() {

            @Override
            public void run() {
                Point screenSize = ViewUtils.getAdapterScreenSize(CaptureActivity.this);

                int previewWidth = previewSize.x;
                int previewHeight = previewSize.y;
                LogC.info(TAG, "ScreenSize = " + screenSize.x + " x " + screenSize.y);
                LogC.info(TAG, "PreviewSize = " + previewWidth + " x " + previewHeight);
                // Both rates are width over height of the displayed image; in portrait the
                // camera's width and height are swapped to match.
                float screenRate = (screenSize.x * 1.0f) / screenSize.y;
                float previewRate;
                if (ViewUtils.isLandscape(CaptureActivity.this)) {
                    previewRate = (previewWidth * 1.0f) / previewHeight;
                } else {
                    previewRate = (previewHeight * 1.0f) / previewWidth;
                }

                int fixWidth;
                int fixHeight;

                // Example: screen 2340x1080 (rate 2.17) and preview 1920x1080 (rate 1.78); the
                // screen is wider, so width stays 2340 and height becomes 2340 / 1.78 = 1316,
                // filling the screen width and extending past its height.
                if (screenRate > previewRate) {
                    // use screen width
                    fixWidth = screenSize.x;
                    fixHeight = (int) (fixWidth / previewRate);
                } else if (screenRate < previewRate) {
                    // use screen height
                    fixHeight = screenSize.y;
                    fixWidth = (int) (fixHeight * previewRate);
                } else {
                    fixWidth = screenSize.x;
                    fixHeight = screenSize.y;
                }
                LogC.info(TAG, "postPreviewSize fixWidth: " + fixWidth);
                LogC.info(TAG, "postPreviewSize fixHeight: " + fixHeight);

                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.width = fixWidth;
                params.height = fixHeight;
                container.setLayoutParams(params);

                // Written before countDown, so a thread released from getAdapterSize reads this
                // size.
                CaptureActivity.previewSize = new Point(fixWidth, fixHeight);

                sizeLatch.countDown();

                // Only the first posted size starts the monitor thread; later size changes reuse
                // it.
                if (monitorThread == null) {
                    monitorThread = new UIMonitorThread(CaptureActivity.this);
                    monitorThread.start();
                }
            }
        });
    }

    /**
     * get Adapter preview size
     */
    public static Point getAdapterSize() {
        try {
            // Blocks the caller until postPreviewSize counts down on the UI thread, so it must not
            // be called from the UI thread; returns null if interrupted.
            sizeLatch.await();
        } catch (InterruptedException e) {
            LogC.info(TAG, "CaptureActivity::getAdapterSize InterruptedException occur");
            return null;
        }

        return previewSize;
    }

    /**
     * Polls every 50 ms, holding the activity only weakly, and queues a resize on the UI thread
     * whenever the viewfinder's size differs from the screen size without the navigation bar; it
     * loops until requestStop clears running.
     */
    public static final class UIMonitorThread extends Thread {
        public static final String TAG = "UIMonitorThread";

        public volatile boolean running = true;

        public WeakReference<CaptureActivity> activityRef;

        public UIMonitorThread(CaptureActivity activity) {
            super.setName(UIMonitorThread.class.getSimpleName());
            activityRef = new WeakReference<>(activity);
        }

        public void requestStop() {
            running = false;
        }

        public final void refreshIfChanged() {
            CaptureActivity activity = activityRef.get();
            // Once the activity is gone or destroyed, each poll does nothing until the thread is
            // stopped.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            ViewfinderView view = activity.viewfinderView;
            Point screenSize = ViewUtils.getAdapterScreenSizeExcludingNavBar(activity);
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();
            // When the sizes match nothing is posted; otherwise a RefreshViewTask is queued on
            // each poll until the view reports the new size.
            if (viewWidth == screenSize.x && viewHeight == screenSize.y) {
                return;
            }

            activity.runOnUiThread(new RefreshViewTask(view, screenSize));
        }

        @Override
        public void run() {
            while (running) {
                refreshIfChanged();
                try {
                    // An interrupt is only logged; the loop keeps running until running is false.
                    sleep(50);
                } catch (InterruptedException e) {
                    LogC.error(UIMonitorThread.TAG, "sleep InterruptedException");
                }
            }
        }
    }

    /**
     * Applies the given size to the viewfinder when run on the UI thread; TAG here is the outer
     * activity's TAG.
     */
    public static final class RefreshViewTask implements Runnable {
        public ViewfinderView viewfinderView;

        public Point size;

        public RefreshViewTask(ViewfinderView viewfinderView, Point size) {
            this.viewfinderView = viewfinderView;
            this.size = size;
        }

        @Override
        public void run() {
            LogC.errorDefault(TAG, "start to refresh view");
            viewfinderView.setViewSize(size);
            LogC.errorDefault(TAG, "refresh view end");
        }
    }
}
