/*
 * Runs a single-shot camera capture of a license and returns the picture to the caller as JPEG
 * bytes. onResume either waits for surfaceCreated or, if the surface already exists, calls
 * initCamera directly. initCamera starts the preview through the shared CameraUtil and begins a
 * focus cycle: the handler's FOCUS_RESULT and RESTART_PREVIEW messages alternate, asking for
 * autofocus about every three seconds while currentState is PREVIEW. A tap posts
 * OTHER_TAKE_PHOTO_MESSAGE after 500 ms. The picture callback crops and rotates the frame into
 * capturedBitmap, and TAKE_PICTURE_SUCCESS then compresses it and finishes with result 189.
 */
package com.huawei.wallet.other.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.electroniccard.ui.ElectronicCardOverlayView;
import com.huawei.wallet.electroniccard.util.CameraUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.other.util.OtherReportUtils;
import com.huawei.wallet.passport.pass.ui.OCRBaseActivity;
import com.huawei.wallet.passport.pass.util.ButtonLightCheckChangedListener;
import com.huawei.wallet.passport.pass.util.OverlayViewEventListener;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.passport.pass.util.SurfaceViewPreDrawListener;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.io.ByteArrayOutputStream;

/**
 * The flow rests on three flags: surfaceReady follows the SurfaceHolder lifecycle, cameraReady
 * gates shooting, and autoFocusRequested keeps at most one autofocus request from
 * dealCameraAutoFocus outstanding.
 */
public class OtherLicenseCaptureActivity extends OCRBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "IDCard:OtherLicenseCaptureActivity";

    /**
     * Message codes dispatched by the handler below; they only need to differ from each other.
     */
    private static final int TAKE_PICTURE_SUCCESS = 1;

    private static final int FOCUS_RESULT = 3;

    private static final int RESTART_PREVIEW = 4;

    private static final int OTHER_TAKE_PHOTO_MESSAGE = 1011;

    private static final int TAKE_PICTURE_FAILED = 2;//拍照时异常错误

    /**
     * JPEG quality on the 0 to 100 scale, used when compressing capturedBitmap into the result
     * Intent.
     */
    private static final int MEDIUM_QUALITY = 30;

    /**
     * Passed to the overlay view as its style value in initViews.
     */
    private static final int THREE = 3;

    /**
     * Result code sent back with the picture, so a caller must test for 189 rather than RESULT_OK.
     */
    private static final int RESULT_CODE = 189;

    private RelativeLayout takingLayout;

    private LinearLayout takePhotoLayout;
    /**
     * Written by onPictureTaken, read by onTakePhotoSuccess, and recycled in onDestroy.
     */
    private Bitmap capturedBitmap;

    private Button takePhotoButton;

    private boolean surfaceReady;

    /**
     * Set when dealCameraAutoFocus issues a request and cleared when RESTART_PREVIEW arrives;
     * while it is set, FOCUS_RESULT messages issue nothing.
     */
    private boolean autoFocusRequested;

    /**
     * True only after initCamera has started the preview; onStop, success and failure clear it,
     * and dealOtherTakePhoto will not shoot while it is false.
     */
    private boolean cameraReady;

    private ElectronicCardOverlayView overlayView;

    private SurfaceView previewView;

    private CheckBox lightCheckBox;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAKE_PICTURE_SUCCESS:
                    onTakePhotoSuccess();//拍照获取图片成功
                    break;
                case TAKE_PICTURE_FAILED:
                    onTakePhotoFail();
                    break;
                case RESTART_PREVIEW:
                    // Ends one focus cycle: clearing the flag lets the FOCUS_RESULT posted three
                    // seconds later issue a fresh autofocus request.
                    autoFocusRequested = false;
                    scheduleAutoFocus();
                    break;
                case FOCUS_RESULT:
                    dealCameraAutoFocus();
                    break;
                case OTHER_TAKE_PHOTO_MESSAGE:
                    dealOtherTakePhoto();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_license_capture);
        //判断是否是分屏模式
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                && this.isInMultiWindowMode()) {
            ToastManager.show(this, R.string.id_passport_toast_capture_split, Toast.LENGTH_LONG);
            finish();
        }
        // context is inherited from the base activity; it must be set here because CameraUtil.init
        // and applyDarkTheme read it.
        context = getApplicationContext();
        CameraUtil.init(context);
        initViews();
    }
    // 拍照保存成功

    private void onTakePhotoSuccess() {
        // currentState leaves PREVIEW, so any focus message still queued is ignored by
        // dealCameraAutoFocus.
        currentState = State.SUCCESS;
        cameraReady = false;
        cancelProgress();
        CameraUtil.get().stopPreview();
        LogC.i(TAG, "dealTakePhotoSuccess take picture & save success", false);
        Intent intent = new Intent();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Encodes at quality 30; the extra keyed photoPath carries the JPEG byte array itself.
        // capturedBitmap stays alive until onDestroy recycles it.
        capturedBitmap.compress(Bitmap.CompressFormat.JPEG, MEDIUM_QUALITY, bos);
        byte[] bytes = bos.toByteArray();
        intent.putExtra("photoPath", bytes);
        setResult(RESULT_CODE, intent);
        finish();
    }


    //拍照保存失败
    private void onTakePhotoFail() {
        // Unlike the success path, the activity stays open here, with the preview stopped and
        // cameraReady cleared.
        currentState = State.SUCCESS;
        cameraReady = false;
        CameraUtil.get().stopPreview();
        cancelProgress();
        ToastManager.show(this, R.string.id_electronic_card_camera_save_pic_error,
                Toast.LENGTH_LONG);
        LogC.e(TAG, "dealPhotoFail take photo failed", false);
        OtherReportUtils.reportHianalytics("IDCard_041001",
                -1,
                "Other license open fail, take picture and save fail", null);
    }

    private void dealOtherTakePhoto() {
        // cameraReady is false until initCamera completes and again after onStop, success or
        // failure.
        if (cameraReady) {
            try {
                // Pending focus messages are dropped so the autofocus cycle issues no new request
                // while the picture is being taken.
                handler.removeMessages(RESTART_PREVIEW);
                handler.removeMessages(FOCUS_RESULT);
                showProgress(getString(R.string.id_electronic_card_taking_picture));
                // Only the JPEG callback is supplied; the shutter and raw callbacks are null.
                CameraUtil.get().getCamera().takePicture(null, null, new TakePicCallBacKImpl());
                OtherReportUtils.reportHianalytics("IDCard_041001", 0,
                        "Other license open take phone success", null);
                LogC.i(TAG, "dealOtherTakePhoto remove FOCUS_RESULT", false);
            } catch (final RuntimeException re) {
                LogC.e(TAG, "dealOtherTakePhoto is no ok, runtime exception", false);
                handler.sendEmptyMessage(TAKE_PICTURE_FAILED);
                OtherReportUtils.reportHianalytics("IDCard_041001", -1,
                        "Other license take phone open fail, runtime exception", null);
            } catch (Exception e) {
                LogC.e(TAG, "dealOtherTakePhoto camera is no ok, deal exception", false);
                handler.sendEmptyMessage(TAKE_PICTURE_FAILED);
                OtherReportUtils.reportHianalytics("IDCard_041001", -1,
                        "Other license take phone open fail, deal exception", null);
            }
        } else {
            // With no ready camera, the loading dialog opened in onClick is only dismissed, and
            // the failure is reported.
            cancelProgress();
            LogC.i(TAG, "dealOtherTakePhoto not prepare to take picture", false);
            OtherReportUtils.reportHianalytics("IDCard_041001", -1,
                    "Other license take phone open fail, not prepare to take picture", null);
        }
    }

    // 开启自动对焦功能
    private void dealCameraAutoFocus() {
        // Autofocus is requested only while previewing and only when none is outstanding; after
        // onStop sets DONE, a late FOCUS_RESULT lands in the else branch.
        if (currentState == State.PREVIEW && !autoFocusRequested) {
            // Wait for the camera's autofocus to complete
            autoFocusRequested = true;
            LogC.i(TAG, "dealCameraAutoFocus request auto focus message", false);
            // RESTART_PREVIEW goes to CameraUtil with the handler; when that code reaches the
            // handler, it clears the flag and schedules the next FOCUS_RESULT.
            CameraUtil.get().requestAutoFocus(handler, RESTART_PREVIEW);
        } else {
            LogC.i(TAG, "dealCameraAutoFocus isCameraAutoFocus = " + autoFocusRequested, false);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        surfaceReady = false;
        cameraReady = false;
        showHead(R.string.id_other_license_take_photo_title);
        RelativeLayout otherCaptureLayout = (RelativeLayout) findViewById(R.id.rl_other_layout);
        // Example: on a screen 2340 pixels tall, the capture area is set to 1170 pixels.
        otherCaptureLayout.getLayoutParams().height = UiUtil.getScreenHeight(this) / 2;
        //初始化预览的页面组件view
        overlayView = (ElectronicCardOverlayView) findViewById(R.id.overlay_view);
        overlayView.setCardOverlayViewStyle(THREE);
        overlayView.postInvalidate();
        overlayView.addEventListener(new OverlayViewEventListener(handler));
        previewView = (SurfaceView) findViewById(R.id.preview_other_view);
        previewView.getViewTreeObserver()
                .addOnPreDrawListener(new SurfaceViewPreDrawListener(previewView));
        lightCheckBox = (CheckBox) findViewById(R.id.cbx_light);
        // Devices without a camera flash get no light toggle, and the toggle always starts
        // unchecked.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            lightCheckBox.setVisibility(View.GONE);
        }
        lightCheckBox.setChecked(false);
        lightCheckBox.setOnCheckedChangeListener(new ButtonLightCheckChangedListener());

        takingLayout = (RelativeLayout) findViewById(R.id.rl_other_taking_layout);
        takePhotoLayout = (LinearLayout) findViewById(R.id.ll_take_photo_layout);
        takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
        takePhotoButton.setOnClickListener(this);
        applyDarkTheme();
    }

    private void applyDarkTheme() {
        boolean isDarkTheme = BaseActionBarUtil.getDarkTheme(context);
        if (isDarkTheme) {
            // If the inherited context is null, the dark backgrounds are skipped and an error is
            // logged; the light layout stays.
            if (context != null) {
                takingLayout.setBackgroundColor(context.getResources().getColor(R.color.black_color));
                takePhotoLayout.setBackgroundColor(context.getResources().getColor(R.color.black_color));
            } else {
                LogC.e(TAG, "setDarkTheme mContext is null", false);
            }
        }
        LogC.i(TAG, "setDarkTheme isDarkTheme = " + isDarkTheme, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupSurfaceHolder();
    }

    private void setupSurfaceHolder() {
        if (previewView != null) {
            SurfaceHolder holder = previewView.getHolder();
            // On first entry the camera waits for surfaceCreated. When the surface survived a
            // pause, surfaceCreated will not fire again, so the camera is started directly.
            if (!surfaceReady) {
                // Install the callback and wait for surfaceCreated() to init the camera.
                holder.addCallback(this);
                // Since API 11 this type is ignored and set automatically; it matters only on
                // older platforms.
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            } else {
                // Start camera immediately
                initCamera(holder);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lightCheckBox != null) {
            lightCheckBox.setChecked(false);
        }
        // DONE makes dealCameraAutoFocus ignore a FOCUS_RESULT that is still queued. Only
        // RESTART_PREVIEW is removed explicitly.
        currentState = State.DONE;
        cameraReady = false;
        handler.removeMessages(RESTART_PREVIEW);
        // Capture is paused and the preview stopped; the camera itself is released in
        // surfaceDestroyed and onDestroy through endCapture.
        CameraUtil.get().pauseCapture();
        CameraUtil.get().stopPreview();
    }


    // take picture click
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.btn_take_photo == viewId) {
            showProgress(getString(R.string.eid_add_loading));
            // The shot runs 500 ms later through the handler, on the UI thread, after the loading
            // dialog has been shown.
            handler.sendEmptyMessageDelayed(OTHER_TAKE_PHOTO_MESSAGE, 500);
        } else {
            LogC.e(TAG, "onClick error", false);
        }
    }


    public void initCamera(SurfaceHolder surfaceHolder) {
        // If CameraUtil cannot resume capture, a dialog is shown and cameraReady stays false, so
        // later taps only dismiss their loading dialog.
        if (!CameraUtil.get().resumeCapture(surfaceHolder, this, false)) {
            showConfirmDialog(getString(R.string.wallet_camera_disable_tips));
            return;
        }
        // Normal PREVIEW.
        currentState = State.SUCCESS;
        autoFocusRequested = false;
        CameraUtil.get().startPreview();
        requestPreviewFocus();
        updateGuideFrame();
        // Set last, so shooting becomes possible only once preview, focus request and guide frame
        // are in place.
        cameraReady = true;
    }


    private void requestPreviewFocus() {
        // The SUCCESS check makes the move to PREVIEW and the first autofocus happen once per
        // initCamera. The FOCUS_RESULT code routes the outcome to dealCameraAutoFocus.
        if (currentState == State.SUCCESS) {
            currentState = State.PREVIEW;
            CameraUtil.get().requestAutoFocus(handler, FOCUS_RESULT);
        }
    }

    private void updateGuideFrame() {
        if (overlayView != null) {
            int width = overlayView.getWidth();
            int height = overlayView.getHeight();
            // The camera resolution and the overlay's current size go to setGuideFrame. Before
            // layout the view reports 0 by 0, and surfaceChanged calls this again once real sizes
            // exist.
            int x = CameraUtil.get().getCameraConfigManager().getCameraResolution().x;
            int y = CameraUtil.get().getCameraConfigManager().getCameraResolution().y;
            overlayView.setGuideFrame(x, y, width, height, 0);
        } else {
            LogC.e(TAG, "invalidateOverlapView otherOverlayView is null", false);
        }
    }

    private void scheduleAutoFocus() {
        LogC.i(TAG, "tryCameraAutoFocus auto focus", false);
        // 3 * 1000 gives a 3000 ms pause between the end of one autofocus and the next request.
        handler.sendEmptyMessageDelayed(FOCUS_RESULT, 3 * 1000);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice for the same
        // surface.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        updateGuideFrame();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register for surfaceCreated instead of
        // starting the camera on a dead surface.
        surfaceReady = false;
        CameraUtil.get().endCapture();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CameraUtil.get().endCapture();
        // The bitmap is recycled only here, after onTakePhotoSuccess has already copied its JPEG
        // bytes into the result Intent.
        if (capturedBitmap != null) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }
    }


    /**
     * Decodes the JPEG from takePicture, prepares the bitmap, and hands the outcome back to the UI
     * thread through handler messages.
     */
    class TakePicCallBacKImpl implements Camera.PictureCallback {
        private TakePicCallBacKImpl() {}

        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            // Empty or null data counts as a failed shot; TAKE_PICTURE_FAILED is posted after 1000
            // ms.
            if (data == null || data.length == 0) {
                LogC.i(TAG, "onPictureTaken the picture data is null", false);
                handler.sendEmptyMessageDelayed(TAKE_PICTURE_FAILED, 1 * 1000);
                return;
            }
            Bitmap bitmap = UiUtil.encapDecodeByteArray(context, data, 0, data.length);
            // The crop starts at the top-left corner and keeps the full height, while the width
            // comes from BitmapUtils.returnBmpWidth. The result is then rotated by 90 degrees.
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap,
                    0, 0, BitmapUtils.returnBmpWidth(OtherLicenseCaptureActivity.this, bitmap.getWidth()),
                    bitmap.getHeight());
            Bitmap selectPic = PictureProcessUtil.rotateBitmap(90, resizeBmp);
            //拍照成功之后保存照片
            capturedBitmap = selectPic;
            LogC.i(TAG, "onPictureTaken save pic TAKE_PICTURE_SUCCESS", false);
            handler.sendEmptyMessage(TAKE_PICTURE_SUCCESS);
        }
    }
}
