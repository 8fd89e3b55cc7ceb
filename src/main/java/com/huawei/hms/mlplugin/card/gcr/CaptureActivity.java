/*
 * Full-screen camera screen for card capture. onCreate reads the orientation from the shared
 * MLGcrCapture singleton and the preview flag from the launching Intent, picks a camera size by
 * device memory, and overlays a ViewfinderView. The camera opens only when the activity is resumed
 * and the preview surface exists; a CaptureHandler then drives decoding and calls
 * handleDecodeResult or handleCardFailure, which pass results to the singleton's callback. When
 * the camera reports its preview size, PreviewSizeListener resizes the container on the UI thread,
 * stores the size in static adapterSize and releases sizeLatch for threads waiting in
 * getAdapterSize.
 */
package com.huawei.hms.mlplugin.card.gcr;

import app.support.DisplayUtils2;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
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

import com.huawei.hms.ml.camera.CameraConfig;
import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlplugin.card.gcr.view.ViewfinderView;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = "MLGcrPlugin";

    /**
     * Written on the UI thread by PreviewSizeListener and read by threads released from
     * getAdapterSize; volatile so they see the newest value. Null until the first preview size
     * arrives.
     */
    private static volatile Point adapterSize;

    /**
     * Counts down once per screen and is recreated in onCreate once opened, so getAdapterSize
     * waits for the preview layout of the current screen.
     */
    private static volatile CountDownLatch sizeLatch = new CountDownLatch(1);

    private FrameLayout container;

    /**
     * Both instance and capture hold the MLGcrCapture singleton; instance is only used in onCreate
     * to read the orientation.
     */
    private MLGcrCapture instance;

    private CameraManager cameraManager;

    private CaptureHandler handler;

    private MLGcrCapture capture;

    private SurfaceView surfaceView;

    /**
     * Set once in onCreate from the Intent extra, then used both as the CameraConfig mode and,
     * compared with 1, as the ViewfinderView flag.
     */
    private int previewMode;

    private ViewfinderView viewfinderView;

    /**
     * Tells onResume whether it can open the camera at once or must wait for surfaceCreated;
     * surfaceDestroyed clears it.
     */
    private boolean surfaceAvailable = false;

    /** Gets adapter size. Wait for size ready first. */
    public static Point getAdapterSize() {
        // Blocks until the current preview size has been laid out. The countdown is posted to the UI
        // thread, so calling this on the UI thread before then never returns. Returns null if
        // interrupted.
        try {
            sizeLatch.await();
        } catch (InterruptedException e) {
            SmartLog.i(TAG, "CaptureActivity::getAdapterSize InterruptedException occur");
            return null;
        }
        return adapterSize;
    }

    /**
     * Reads the static field at call time, so the listener counts down whichever latch onCreate
     * installed last.
     */
    public static CountDownLatch getSizeLatch() {
        return sizeLatch;
    }

    /** Sets adapter size. */
    public static Point setAdapterSize(Point point) {
        adapterSize = point;
        return point;
    }

    /** handle Back key touch event. */
    @Override
    public void onBackPressed() {
        // Reports the cancellation to the caller's callback before the activity closes.
        capture.onCardDetectedCanceled();
        super.onBackPressed();
    }

    /**
     * The singleton's callback decides what happens next: CAPTURE_CONTINUE (0) asks the handler to
     * decode again, and CAPTURE_STOP (-1) closes the screen. MLGcrCapture also returns -1 when no
     * callback is set, so that case closes the screen too; any other value is only logged.
     */
    public void handleDecodeResult(MLGcrCaptureResult result) {
        int ret = capture.onCardDetectedSuccess(result);
        switch (ret) {
            case MLGcrCaptureResult.CAPTURE_CONTINUE :
                SmartLog.d(TAG, "CaptureActivity::handleDecode failed, try again");
                if (handler != null) {
                    Message.obtain(handler, R.id.mlkit_gcr_decode_failed).sendToTarget();
                }
                break;
            case MLGcrCaptureResult.CAPTURE_STOP :
                SmartLog.d(TAG, "CaptureActivity::handleDecode will finish");
                finish();
                break;
            default:
                SmartLog.w(TAG, "CaptureActivity::handleDecode unknown return code");
                break;
        }
    }

    /**
     * Reports the failed image to the callback and always closes the screen, unlike
     * handleDecodeResult, which may retry.
     */
    public void handleCardFailure(Bitmap bmp) {
        capture.onCardDetectedFailed(bmp);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If an earlier screen never counted the latch down, the latch is kept, so threads already
        // waiting on it are released by this screen's layout.
        if (sizeLatch.getCount() == 0) {
            sizeLatch = new CountDownLatch(1);
        }
        instance = MLGcrCapture.getInstance();
        int orientation = instance.getOrientation();

        // ORIENTATION_AUTO (0) is the UI config default; it and any other unmatched value reach
        // the last branch and lock the screen to landscape.
        if (orientation == MLGcrCaptureUIConfig.ORIENTATION_LANDSCAPE) {
            // landscape
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == MLGcrCaptureUIConfig.ORIENTATION_PORTRAIT) {
            // portrait
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // default landscape
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        boolean preview = false;
        Intent intent = getIntent();
        try {
            // A missing extra yields false, which means a single photo; if reading the extra
            // throws, preview mode is used instead.
            preview = intent.getBooleanExtra(MLGcrCapture.PREVIEW_KEY, false);
        } catch (Exception exception) {
            SmartLog.w(TAG, "CaptureActivity::getScreenOrientation getBooleanExtra "
                    + "isPreview occur Exception");
            preview = true;
        }

        // camera mode: 1 for preview, 0 for a single photo
        previewMode = preview ? 1 : 0;

        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);

        // totalMem is in bytes, so this value is in MiB. A 1 GiB device (1024) requests 960x540,
        // and a 4 GiB device (4096) requests 1920x1080.
        long totalMemroy = memoryInfo.totalMem / 1024 / 1024;

        if (totalMemroy < 1500) {
            // Camera orientation is 0 in landscape and 90 otherwise; the two branches differ only
            // in the expected preview size.
            CameraConfig config = new CameraConfig.Factory()
                    .setCameraOrientation(DisplayUtils2.isLandscape(this) ? 0 : 90)
                    .setCameraExpectSize(new Point(960, 540))
                    .setRecordingHint(false)
                    .setCameraMode(previewMode).create();
            cameraManager = new CameraManager(getApplicationContext(), config);
        } else {
            CameraConfig config = new CameraConfig.Factory()
                    .setCameraOrientation(DisplayUtils2.isLandscape(this) ? 0 : 90)
                    .setCameraExpectSize(new Point(1920, 1080))
                    .setRecordingHint(false)
                    .setCameraMode(previewMode).create();
            cameraManager = new CameraManager(getApplicationContext(), config);
        }

        setContentView(R.layout.idcardpreview);
        container = (FrameLayout) findViewById(R.id.fl_id);
        surfaceView = (SurfaceView) findViewById(R.id.IDpreview_view);

        viewfinderView = new ViewfinderView(this, cameraManager,
                previewMode == 1);
        viewfinderView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(viewfinderView);

        // The listener keeps the landscape flag and the screen size as they are at this point and
        // uses them for all later sizing.
        cameraManager.setCameraSizeListener(new PreviewSizeListener(container,
                DisplayUtils2.isLandscape(this), DisplayUtils2.getScreenSize(this)));

        capture = MLGcrCapture.getInstance();
    }

    @Override
    public void onDestroy() {
        // The handler was built with cameraManager, so it is quit before the camera is destroyed.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        cameraManager.onDestroy();
        cameraManager = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the camera; onResume reopens it through openCamera.
        cameraManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, the camera reopens at once. On first start, or after
        // surfaceDestroyed, surfaceCreated opens it instead.
        if (surfaceAvailable) {
            openCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Point screen = DisplayUtils2.getScreenSize(this);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // This is the right-most fifth and the top quarter of the screen; on a 1920x1080
            // screen that means x above 1536 and y below 270.
            if (x > (screen.x * 8 / 10f) && y < screen.y / 4f) {
                // touches in the top-right corner are not consumed here
                return false;
            }
            // Any other lifted touch asks the handler to refocus and is consumed; events other
            // than ACTION_UP return false.
            if (handler != null) {
                handler.requestFocus();
            }
            return true;
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // do nothing
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The guard makes repeated surfaceCreated calls open the camera only once per surface.
        if (!surfaceAvailable) {
            surfaceAvailable = true;
            openCamera(surfaceHolder);
        }
    }

    /**
     * Binds the camera to the surface; on IOException it logs and returns without starting or
     * restarting the handler. The first successful open creates and starts the CaptureHandler;
     * later opens, such as after onPause, reuse it and only restart the preview.
     */
    private void openCamera(SurfaceHolder surfaceHolder) {
        try {
            cameraManager.initCamera(surfaceHolder);
        } catch (IOException e) {
            SmartLog.e(TAG, "CaptureActivity::initCamera IOException occur");
            return;
        }

        if (handler == null) {
            handler = new CaptureHandler(CaptureActivity.this, cameraManager);
            handler.start();
        } else {
            handler.restartPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // With the flag cleared, the next onResume waits for surfaceCreated instead of opening the
        // camera on this surface.
        surfaceAvailable = false;
    }

    /**
     * Resizes the container so it keeps the preview's aspect ratio, with one side equal to the
     * screen and the other extending past it.
     */
    public static class PreviewSizeListener implements CameraManager.CameraSizeListener {

        private Point screenSize;

        private boolean landscape;

        private FrameLayout container;

        public PreviewSizeListener(FrameLayout container, boolean landscape, Point screenSize) {
            this.container = container;
            this.landscape = landscape;
            this.screenSize = screenSize;
        }

        @Override
        public void postPreviewSize(final Point previewSize) {
            // Posted to the container so layout params change on the UI thread; the latch is
            // counted down only at the end, after the size is stored.
            container.post(new Runnable() {
                @Override
                public void run() {
                    int previewWidth = previewSize.x;
                    int previewHeight = previewSize.y;
                    SmartLog.d(TAG, "ScreenSize = " + screenSize.x + " x " + screenSize.y);
                    SmartLog.d(TAG, "PreviewSize = " + previewWidth + " x " + previewHeight);

                    float screenRatio = screenSize.x * 1f / screenSize.y;
                    float previewRatio;
                    // In portrait the preview ratio is inverted so that it is compared like for
                    // like with the screen's width/height ratio.
                    if (landscape) {
                        previewRatio = previewWidth * 1f / previewHeight;
                    } else {
                        previewRatio = previewHeight * 1f / previewWidth;
                    }
                    int fixWidth;
                    int fixHeight;
                    // Portrait example: screen 1080x2340 (ratio 0.4615) and preview 1920x1080
                    // (1080/1920 = 0.5625) take the middle branch, giving height 2340 and width
                    // (int)(2340*0.5625) = 1316. Landscape 2340x1080 (2.1667) with the same
                    // preview (1.7778) takes the first branch, giving width 2340 and height
                    // (int)(2340/1.7778) = 1316.
                    if (screenRatio > previewRatio) {
                        fixWidth = screenSize.x;
                        fixHeight = (int) ((float) screenSize.x / previewRatio);
                    } else if (screenRatio < previewRatio) {
                        fixHeight = screenSize.y;
                        fixWidth = (int) (screenSize.y * previewRatio);
                    } else {
                        fixWidth = screenSize.x;
                        fixHeight = screenSize.y;
                    }
                    SmartLog.d(TAG, "postPreviewSize fixWidth: " + fixWidth);
                    SmartLog.d(TAG, "postPreviewSize fixHeight: " + fixHeight);
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    params.width = fixWidth;
                    params.height = fixHeight;
                    container.setLayoutParams(params);

                    // The size is stored before the countdown so that a released getAdapterSize
                    // returns it.
                    setAdapterSize(new Point(fixWidth, fixHeight));
                    getSizeLatch().countDown();
                }
            });
        }
    }
}
