/*
 * Runs a full-screen camera capture screen for document photos and leaves the scan-specific steps
 * to subclasses through handleScanMessage. onCreate builds the window and views, onResume and the
 * SurfaceHolder callbacks open the camera once a surface exists, and onStop closes it again.
 * Camera, focus, overlay and vision events all pass through messageHandler. It handles codes 1 to
 * 4, 1005, 1006, 1008 and 1010 itself and hands every other code, such as 1001 from the vision
 * service or 1011 from finishCapture, to the subclass. The shared fields currentState,
 * isCameraReady, isAutoFocusPending and isActive decide whether those messages still act on the
 * camera. A light sensor shows or hides the flash switch, and decodeAndCropPhoto cuts the captured
 * picture down to the guide frame area.
 */
package com.huawei.wallet.passport.pass.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.drawable.scan.ScanDrawable;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.CustomSwitch;
import com.huawei.wallet.customview.commonview.ScanHelpView;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.electroniccard.util.CameraUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.passport.pass.util.SurfaceViewPreDrawListener;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public abstract class ScanBaseActivity extends OCRBaseActivity implements SensorEventListener, SurfaceHolder.Callback {
    public static final String TAG = "IDCard:ScanBaseActivity";
    /**
     * True from onCreate until onStop closes the camera, and set again by onResume. Message 1010
     * restarts the preview and the light sensor only while it is true, so a delayed message that
     * arrives after onStop leaves the camera closed.
     */
    public boolean isActive = false;
    /**
     * Guards the focus loop. It is set when message 3 issues a focus request and cleared by
     * message 4, so repeated code 3 messages never stack a second request while one is
     * outstanding. Every preview restart also clears it.
     */
    public boolean isAutoFocusPending;
    /**
     * Gate for takePhoto. It is true only between a preview start (startCameraPreview or message
     * 1010) and the point where a picture was saved, saving failed or onStop ran.
     */
    public boolean isCameraReady;
    public boolean isResumed = false;
    /**
     * Records whether the preview surface currently exists. On a later resume, initSurfaceHolder
     * can then start the camera at once, and surfaceCreated starts it only once per surface.
     */
    public boolean isSurfaceReady = false;
    public CustomSwitch lightSwitch;
    public TextView lightTipView;
    public TextView contentView;
    public HwButton nextPageButton;
    public ScanHelpView overlayView;
    public SurfaceView previewSurface;
    public HwButton retakeButton;
    public SensorManager sensorManager;
    public ScanDrawable scanDrawable;
    public HwButton takePhotoButton;
    public TextView titleView;
    public Toolbar toolbar;

    /**
     * Message loop shared by camera, focus, overlay and vision callbacks. It runs on the thread
     * that created the activity, so its cases touch views directly. Codes it does not match,
     * including 1007, fall through to the subclass's handleScanMessage.
     */
    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Picture saved: the preview stops and isCameraReady goes false, so takePhoto
                // refuses further shots until message 1010 restarts the preview.
                case 1:
                    ScanBaseActivity.this.currentState = OCRBaseActivity.State.SUCCESS;
                    ScanBaseActivity.this.isCameraReady = false;
                    CameraUtil.getInstance().stopPreview();
                    LogC.errorWithFlagRaw(ScanBaseActivity.TAG, "takepicture & save success", false);
                    ScanBaseActivity.this.takePhotoButton.setVisibility(View.GONE);
                    ScanBaseActivity.this.retakeButton.setVisibility(View.GONE);
                    return;
                case 2:
                    ScanBaseActivity.this.handleSaveFailure();
                    return;
                // Focus tick. It acts only in PREVIEW state with no request outstanding, and the
                // reply code 4 handed to requestAutoFocus brings control back to case 4 below.
                case 3:
                    if (ScanBaseActivity.this.currentState == OCRBaseActivity.State.PREVIEW && !ScanBaseActivity.this.isAutoFocusPending) {
                        ScanBaseActivity.this.isAutoFocusPending = true;
                        LogC.infoWithFlag(ScanBaseActivity.TAG, "request auto focus message", false);
                        CameraUtil.getInstance().requestAutoFocus(this, 4);
                        return;
                    }
                    return;
                // Closes the loop: clears the pending flag and posts the next code 3 three seconds
                // later, so focus is retried every 3000 ms while previewing. Removing pending code
                // 4 messages, as takePhoto and onStop do, stops a queued reply from posting the
                // next tick.
                case 4:
                    ScanBaseActivity.this.isAutoFocusPending = false;
                    ScanBaseActivity.this.scheduleAutoFocus();
                    return;
                default:
                    switch (msg.what) {
                        // Codes 1005, 1006 and 1008 only show a toast with a fixed error text and
                        // leave the screen state as it is.
                        case 1005:
                            ToastManager.show(ScanBaseActivity.this.context, R.string.passport_HiAi_err_P200, 1);
                            return;
                        case 1006:
                            ToastManager.show(ScanBaseActivity.this.context, R.string.passport_HiAi_err_P521, 1);
                            return;
                        case 1007:
                        default:
                            ScanBaseActivity.this.handleScanMessage(msg);
                            return;
                        case 1008:
                            ToastManager.show(ScanBaseActivity.this.context, R.string.passport_HiAi_err_P602, 1);
                            return;
                        // Delayed restart posted by waitForCameraReady one second earlier. The
                        // camera work happens only while isActive, but the progress dialog,
                        // buttons and light controls are reset in either case. The light controls
                        // get back the visibility finishCapture saved, so a switch that was
                        // visible before the capture reappears, and a hidden one stays hidden.
                        case 1010:
                            if (ScanBaseActivity.this.isActive) {
                                ScanBaseActivity.this.currentState = OCRBaseActivity.State.PREVIEW;
                                ScanBaseActivity.this.isAutoFocusPending = false;
                                CameraUtil.getInstance().startPreview();
                                ScanBaseActivity.this.scheduleAutoFocus();
                                ScanBaseActivity.this.isCameraReady = true;
                                ScanBaseActivity.this.scanDrawable.start();
                            }
                            ScanBaseActivity.this.cancelProgress();
                            ScanBaseActivity.this.takePhotoButton.setVisibility(View.VISIBLE);
                            ScanBaseActivity.this.retakeButton.setVisibility(View.GONE);
                            ScanBaseActivity.this.nextPageButton.setVisibility(View.GONE);
                            ScanBaseActivity activity = ScanBaseActivity.this;
                            activity.lightSwitch.setVisibility(activity.savedLightVisibility);
                            ScanBaseActivity tipActivity = ScanBaseActivity.this;
                            tipActivity.lightTipView.setVisibility(tipActivity.savedLightVisibility);
                            if (ScanBaseActivity.this.isActive && ScanBaseActivity.this.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                                SensorManager sensorManager = ScanBaseActivity.this.sensorManager;
                                ScanBaseActivity listener = ScanBaseActivity.this;
                                sensorManager.registerListener(listener, listener.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), 3);
                                return;
                            }
                            return;
                    }
            }
        }
    };
    /**
     * Visibility the light switch and tip had before finishCapture hid them, restored by message
     * 1010. It starts at 4 until finishCapture first records the switch's own value.
     */
    public int savedLightVisibility = 4;

    /**
     * Receives every message code that messageHandler does not handle itself, for example 1001
     * after the vision service connects and 1011 posted by finishCapture.
     */
    public abstract void handleScanMessage(Message message);

    /**
     * Shows the loading progress, then after 1000 ms message 1010 restarts the preview, resets the
     * controls and cancels that progress.
     */
    public void waitForCameraReady() {
        showProgress(getString(R.string.eid_add_loading));
        this.messageHandler.sendEmptyMessageDelayed(1010, 1000);
    }

    /**
     * Ends a capture round. It posts 1011 after 500 ms for the subclass, stores the switch's
     * current visibility before hiding it so message 1010 can bring it back, and stops the light
     * sensor and scan animation. The visibility must be read before the setVisibility call;
     * otherwise the restore would always get the hidden state.
     */
    public void finishCapture() {
        this.titleView.setText(getString(R.string.id_passport_shotting_complete));
        showProgress(getString(R.string.eid_add_loading));
        this.messageHandler.sendEmptyMessageDelayed(1011, 500);
        this.savedLightVisibility = this.lightSwitch.getVisibility();
        this.lightSwitch.setVisibility(View.INVISIBLE);
        this.lightTipView.setVisibility(View.INVISIBLE);
        this.sensorManager.unregisterListener(this);
        this.scanDrawable.stop();
    }

    /**
     * Opens the camera on the given surface; if that fails, a confirm dialog is shown and nothing
     * else changes. The state is set to SUCCESS first because resumePreview only moves from
     * SUCCESS to PREVIEW and starts the focus loop.
     */
    public void startCameraPreview(SurfaceHolder surfaceHolder) {
        if (!CameraUtil.getInstance().openCamera(surfaceHolder, this, true)) {
            showConfirmDialog(getString(R.string.wallet_camera_disable_tips));
            return;
        }
        this.currentState = OCRBaseActivity.State.SUCCESS;
        this.isAutoFocusPending = false;
        CameraUtil.getInstance().startPreview();
        resumePreview();
        updateGuideFrame();
        this.isCameraReady = true;
    }

    /**
     * Passes the overlay's current size to its guide frame. Before layout both sizes are zero,
     * which is why onCreate calls this again from a one-shot layout listener.
     */
    public void updateGuideFrame() {
        View view = this.overlayView;
        if (view != null) {
            this.overlayView.setGuideFrame(view.getWidth(), this.overlayView.getHeight());
        }
    }

    /**
     * Lets worker-thread callbacks, such as recognition results, change the buttons and title on
     * the UI thread.
     */
    public void showRecognitionResultAsync(final boolean success) {
        runOnUiThread(() -> showRecognitionResult(success));
    }

    /**
     * Hides the progress dialog and shows the next-page button on success or the retake button on
     * failure, each with its own title text.
     */
    public final void showRecognitionResult(boolean success) {
        cancelProgress();
        if (success) {
            this.retakeButton.setVisibility(View.GONE);
            this.nextPageButton.setVisibility(View.VISIBLE);
            this.titleView.setText(R.string.id_electronic_card_take_photo_finish);
            return;
        }
        this.retakeButton.setVisibility(View.VISIBLE);
        this.nextPageButton.setVisibility(View.GONE);
        this.titleView.setText(R.string.id_license_recognition_failed_tip);
    }

    /**
     * Positive action of the notice dialog shown in onResume: dismisses it, closes the activity,
     * then records the click for analytics.
     */
    @HAInstrumented
    public final void onDialogConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * Runs before super.onCreate because requestFeature has to be called before any content is set
     * on the window.
     */
    private void initWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.requestFeature(9);
        setTransparentStatusBar();
        setNavigationBarTranslucent();
    }

    private void setNavigationBarTranslucent() {
        LogC.infoWithFlag(TAG, " setNavigationBarTranslucent", false);
        Window window = getWindow();
        window.clearFlags(201326592);
        window.getDecorView().setSystemUiVisibility(1792);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(0);
        window.setStatusBarColor(0);
    }

    private void setTransparentStatusBar() {
        LogC.infoWithFlag(TAG, " setStatusBarColor", false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0);
        getWindow().getDecorView().setSystemUiVisibility(1280);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initWindow();
        super.onCreate(savedInstanceState);
        // Pads whose orientation value is 2 get the pad layout; every other case, including pads
        // in other orientations, uses the common layout.
        if (com.huawei.wallet.customview.util.UiUtil.isPad(getApplicationContext())
                && getApplicationContext().getResources().getConfiguration().orientation == 2) {
            setContentView(R.layout.common_scan_layout_pad);
        } else {
            setContentView(R.layout.common_scan_layout);
        }
        // CameraUtil is initialized with the application here, before the surface callbacks make
        // any camera call.
        CameraUtil.init(getApplication());
        this.context = getApplicationContext();
        this.sensorManager = (SensorManager) getSystemService("sensor");
        this.isActive = true;
        this.overlayView = (ScanHelpView) findViewById(R.id.common_scan_overlay_view);
        // The overlay's listener posts its events through messageHandler, so they take the same
        // thread and path as camera events.
        this.overlayView.setEventListener(new ScanHelpView.EventListener(this.messageHandler));
        // The overlay has no size until it is first laid out, so the guide frame is set once
        // layout is done. The listener then removes itself so it does not run on every later
        // layout pass.
        this.overlayView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ScanBaseActivity.this.updateGuideFrame();
                ScanBaseActivity.this.overlayView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        this.contentView = (TextView) findViewById(R.id.common_scan_tv_content);
        this.titleView = (TextView) findViewById(R.id.common_scan_tv_title);
        this.previewSurface = (SurfaceView) findViewById(R.id.common_scan_sfv_preview);
        this.previewSurface.getViewTreeObserver().addOnPreDrawListener(new SurfaceViewPreDrawListener(this.previewSurface));
        this.lightSwitch = (CustomSwitch) findViewById(R.id.common_scan_cb_light);
        // The thumb and track are both set to a transparent icon, first by resource id and then
        // again as a drawable.
        this.lightSwitch.setThumbResource(com.huawei.wallet.customview.R.drawable.transparent_icon);
        this.lightSwitch.setThumbDrawable(getResources().getDrawable(com.huawei.wallet.customview.R.drawable.transparent_icon));
        this.lightSwitch.setTrackResource(com.huawei.wallet.customview.R.drawable.transparent_icon);
        this.lightSwitch.setTrackDrawable(getResources().getDrawable(com.huawei.wallet.customview.R.drawable.transparent_icon));
        this.lightSwitch.setContentDescription(getResources().getString(R.string.id_passport_flash_light));
        this.lightSwitch.setTextOn(getResources().getString(com.huawei.base.R.string.bt_right_btn_info));
        this.lightSwitch.setTextOff(getResources().getString(com.huawei.base.R.string.bank_card_scan_off));
        this.lightTipView = (TextView) findViewById(R.id.common_scan_tv_lighttip);
        this.lightTipView.setText(getResources().getString(R.string.id_passport_capture_light));
        // The switch is unchecked before its listener is attached, so this call does not reach the
        // flash.
        this.lightSwitch.setChecked(false);
        this.lightSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onLightSwitchChanged(compoundButton, isChecked));
        this.takePhotoButton = (HwButton) findViewById(R.id.common_scan_btn_takephoto);
        this.takePhotoButton.setText(R.string.common_eid_take_photo);
        this.retakeButton = (HwButton) findViewById(R.id.common_scan_btn_retake);
        this.retakeButton.setText(R.string.common_eid_rescan_photo);
        this.nextPageButton = (HwButton) findViewById(R.id.common_scan_btn_nextpage);
        this.nextPageButton.setText(R.string.license_dialog_next);
        ImageView scanAnimationView = (ImageView) findViewById(R.id.common_scan_iv_scananimation);
        this.overlayView.setScanAnimationView(scanAnimationView);
        this.scanDrawable = new ScanDrawable(getResources());
        scanAnimationView.setImageDrawable(this.scanDrawable);
        initToolbar();
        resetContentPadding();
    }

    /**
     * Turns the flash on or off to match the switch and swaps the tip text between the light-off
     * prompt and the capture-light prompt. It also runs when code unchecks the switch, as
     * hideLightControls and onStop do, so the flash goes off with it.
     */
    @HAInstrumented
    private void onLightSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        CameraUtil.getInstance().setFlashLight(isChecked);
        if (isChecked) {
            this.lightTipView.setText(getResources().getString(R.string.common_scan_light_off));
        } else {
            this.lightTipView.setText(getResources().getString(R.string.id_passport_capture_light));
        }
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    /**
     * In multi-window mode the toolbar is moved under the drag bar and the bars are coloured
     * black. Otherwise the bars are transparent and the toolbar's top margin is set to the status
     * bar height, so the toolbar sits below the status bar.
     */
    private void initToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.common_scan_toolbar);
        this.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_public_back_scan));
        setActionBar(this.toolbar);
        getActionBar().setTitle("");
        if (isInMultiWindowMode()) {
            adjustToolbarForMultiWindow();
            UIUtil.setBarColor(this, getResources().getColor(R.color.topconent_black));
            return;
        }
        UIUtil.setBarColor(this, 0);
        getActionBar().setBackgroundDrawable(new ColorDrawable(0));
        Toolbar toolbarView = this.toolbar;
        // The margin is changed only when the toolbar's layout params support margins; other
        // params are left alone.
        if (toolbarView != null && (toolbarView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.toolbar.getLayoutParams();
            params.topMargin = UiUtil.getStatusBarHeight(this);
            this.toolbar.setLayoutParams(params);
        }
    }

    private void resetContentPadding() {
        PaddingUtil.setPadding(findViewById(R.id.common_scan_tv_content), 0, 0, 0, 0);
    }

    private void adjustToolbarForMultiWindow() {
        // Applies only when the window is not free-form, the device is not a pad, and it is not a
        // fold screen in fold state 1.
        if (!com.huawei.wallet.customview.util.UiUtil.isFreeFormWindow(this) && !com.huawei.wallet.customview.util.UiUtil.isPad(getApplicationContext()) && (!com.huawei.wallet.customview.util.UiUtil.isFoldScreen() || com.huawei.wallet.customview.util.UiUtil.getFoldState(getApplicationContext()) != 1)) {
            // The drag bar height comes from a platform resource looked up by name. getIdentifier
            // returns 0 when no such resource exists, and then nothing is changed.
            int heightOfDragBarId = getResources().getIdentifier("hw_multiwindow_height_of_drag_bar", "dimen", "androidhwext");
            if (heightOfDragBarId > 0) {
                int heightOfDragBar = getResources().getDimensionPixelSize(heightOfDragBarId);
                // This cast assumes the toolbar's parent is a ConstraintLayout.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.toolbar.getLayoutParams();
                params.topMargin = heightOfDragBar;
                this.toolbar.setLayoutParams(params);
                ConstraintLayout contentLayout = (ConstraintLayout) findViewById(R.id.common_scan_content_layout);
                ConstraintSet set = new ConstraintSet();
                set.clone(contentLayout);
                // The title's constraints for sides 3 and 4 are cleared and re-attached to the
                // toolbar's matching sides, so the title follows the toolbar when its margin
                // moves.
                set.clear(R.id.common_scan_tv_title, 3);
                set.clear(R.id.common_scan_tv_title, 4);
                set.connect(R.id.common_scan_tv_title, 3, R.id.common_scan_toolbar, 3, 0);
                set.connect(R.id.common_scan_tv_title, 4, R.id.common_scan_toolbar, 4, 0);
                set.applyTo(contentLayout);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.isResumed) {
            // initSurfaceHolder starts the camera at once if the surface survived; otherwise it
            // waits for surfaceCreated. resumePreview then starts focusing only if the state is
            // still SUCCESS.
            initSurfaceHolder();
            resumePreview();
            this.isActive = true;
        }
        // The light sensor is registered only on devices with a flash, since its readings only
        // decide whether to offer the flash switch.
        if (getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), 3);
        }
        this.scanDrawable.start();
        // On this phone type's sub screen, the notice dialog can be closed only by its button, and
        // that button also finishes the activity.
        if (WalletPhoneStateUtil.isGlPhone() && com.huawei.wallet.customview.util.UiUtil.isSubScreen()) {
            HwDialogInterface libDialog = WidgetBuilder.createDialog(this);
            libDialog.setMessage(R.string.glphone_tip);
            libDialog.setCancelable(false);
            libDialog.setPositiveButton(getString(R.string.eid_know), (dialogInterface, i) -> onDialogConfirmed(dialogInterface, i));
            libDialog.setCanceledOnTouchOutside(false);
            libDialog.show();
        }
    }

    /**
     * Readings are in lux. Below 40 the flash switch and tip appear; above 600 they are hidden and
     * the flash is turned off; between the two nothing changes, so a reading that wanders around
     * one threshold does not make the controls flicker. For example, 30 shows them, a later 200
     * keeps them, and 700 hides them.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (event.sensor.getType() != Sensor.TYPE_LIGHT) {
            return;
        }
        float lightVal = values[0];
        if (lightVal < 40.0f) {
            this.lightSwitch.setVisibility(View.VISIBLE);
            this.lightTipView.setVisibility(View.VISIBLE);
        } else if (lightVal > 600.0f) {
            hideLightControls();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Releases the camera only while it is still active, so a second onStop without a resume
     * leaves it alone. Unchecking the switch first turns the flash off through its listener.
     * Queued focus replies are dropped, and the DONE state makes any later focus tick do nothing.
     * The sensor and animation are stopped in every case.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.isActive) {
            HwSwitch hwSwitch = this.lightSwitch;
            if (hwSwitch != null) {
                hwSwitch.setChecked(false);
            }
            this.currentState = OCRBaseActivity.State.DONE;
            this.isCameraReady = false;
            this.messageHandler.removeMessages(4);
            CameraUtil.getInstance().stopPreview();
            CameraUtil.getInstance().closeCamera();
            this.isActive = false;
        }
        this.sensorManager.unregisterListener(this);
        this.scanDrawable.stop();
    }

    /**
     * The guide frame is recomputed from the overlay's current size whenever the surface changes.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        updateGuideFrame();
    }

    /**
     * Starts the camera once per surface; isSurfaceReady prevents a second start when
     * initSurfaceHolder has already started it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!this.isSurfaceReady) {
            this.isSurfaceReady = true;
            startCameraPreview(holder);
        }
    }

    /**
     * Clears the flag so the next resume waits for a new surface, and releases the camera together
     * with the surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.isSurfaceReady = false;
        CameraUtil.getInstance().releaseCamera();
    }

    /**
     * Shoots only when isCameraReady. Pending code 4 messages are removed first so the focus loop
     * does not reschedule during the shot. Success is reported as soon as takePicture returns; the
     * picture itself arrives later in the callback. Any exception, or an unready camera, hides the
     * progress and reports result -1 with the description in the reason.
     */
    public void takePhoto(String cardType, String cardSubType, String description, Camera.PictureCallback callback) {
        if (this.isCameraReady) {
            try {
                this.messageHandler.removeMessages(4);
                showProgress(getString(R.string.id_electronic_card_taking_picture));
                CameraUtil.getInstance().getCamera().takePicture(null, null, callback);
                reportPhotoAnalytics(cardType, cardSubType, 0, description + " take photo success");
                LogC.infoWithFlag(TAG, description + " deal TakePhoto remove FOCUS_RESULT", false);
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, description + " camera is no ok, runtime exception", false);
                cancelProgress();
                reportPhotoAnalytics(cardType, cardSubType, -1, description + " take photo fail, runtimeException");
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, description + " camera is no ok, deal exception", false);
                cancelProgress();
                reportPhotoAnalytics(cardType, cardSubType, -1, description + " take photo fail, deal exception");
            }
        } else {
            cancelProgress();
            LogC.infoWithFlag(TAG, description + " not prepare to take picture", false);
            reportPhotoAnalytics(cardType, cardSubType, -1, description + " take photo fail, not prepare to take picture");
        }
    }

    /**
     * Called for message 2. It leaves the preview stopped with only the retake button shown, hides
     * the light controls (which turns the flash off) and tells the user with a toast.
     */
    public final void handleSaveFailure() {
        this.currentState = OCRBaseActivity.State.SUCCESS;
        this.isCameraReady = false;
        hideLightControls();
        CameraUtil.getInstance().stopPreview();
        this.takePhotoButton.setVisibility(View.GONE);
        this.retakeButton.setVisibility(View.VISIBLE);
        this.nextPageButton.setVisibility(View.GONE);
        LogC.errorWithFlagRaw(TAG, "takepicture & save faile", false);
        cancelProgress();
        ToastManager.show(this, R.string.id_electronic_card_camera_save_pic_error, 1);
    }

    /**
     * Connects to the vision service, logging with the given tag. A connection posts 1001, which
     * reaches the subclass through handleScanMessage; a disconnect hides the progress and the
     * next-page button.
     */
    public void initVisionService(final String tag) {
        VisionBase.init(this, new ConnectionCallback() {
            @Override
            public void onServiceConnect() {
                LogC.infoWithFlag(tag, "onServiceConnect：", false);
                ScanBaseActivity.this.messageHandler.sendEmptyMessage(1001);
            }

            @Override
            public void onServiceDisconnect() {
                LogC.errorWithFlagRaw(tag, "onServiceDisconnect：", false);
                ScanBaseActivity.this.cancelProgress();
                ScanBaseActivity.this.nextPageButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unchecking first lets the switch listener turn the flash off before the controls disappear.
     */
    private void hideLightControls() {
        if (this.lightSwitch.isChecked()) {
            this.lightSwitch.setChecked(false);
        }
        this.lightSwitch.setVisibility(View.INVISIBLE);
        this.lightTipView.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves SUCCESS to PREVIEW and asks for focus with reply code 3, whose case starts the
     * repeating focus loop. In any other state it does nothing, so repeated calls start no second
     * loop.
     */
    public void resumePreview() {
        if (this.currentState == OCRBaseActivity.State.SUCCESS) {
            this.currentState = OCRBaseActivity.State.PREVIEW;
            CameraUtil.getInstance().requestAutoFocus(this.messageHandler, 3);
        }
    }

    /**
     * Posts the next focus tick in 3000 ms; that tick acts only if the state is still PREVIEW by
     * then.
     */
    public final void scheduleAutoFocus() {
        LogC.infoWithFlag(TAG, "response auto focus message", false);
        this.messageHandler.sendEmptyMessageDelayed(3, 3000);
    }

    /**
     * If the surface already exists, the camera starts at once; otherwise this activity registers
     * as the callback and surfaceCreated starts it. Before the views exist, nothing happens.
     */
    public void initSurfaceHolder() {
        SurfaceView surfaceView = this.previewSurface;
        if (surfaceView != null) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (this.isSurfaceReady) {
                startCameraPreview(surfaceHolder);
                return;
            }
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(3);
        }
    }

    /**
     * Reports a scene start and its result together. A result of 0 gets error code "0"; any other
     * result gets the card type plus "001", so cardType "X" with result -1 gives "X001".
     */
    public void reportPhotoAnalytics(String cardType, String cardSubType, int result, String failReason) {
        HianalyticsSceneInfo info = EidHiAnalyticsUtil.createSceneInfo(cardType, cardSubType, 10);
        EidHiAnalyticsUtil.reportSceneStart(info);
        EidHiAnalyticsUtil.reportSceneResult(info, result != 0 ? cardType + "001" : "0", result, null, failReason, null);
    }

    /**
     * Decodes the captured bytes and crops a horizontal band centred on the picture's vertical
     * middle. The band's height is frameLength, and its left edge and width are fixed fractions of
     * the picture width.
     */
    public Bitmap decodeAndCropPhoto(byte[] picData) {
        Bitmap bitmap = UiUtil.decodeByteArray(this.context, picData, 0, picData.length);
        // Normally frameLength is 3/8 of the picture width scaled by the overlay's width-to-height
        // ratio; on a fold screen in fold state 1 the ratio is dropped. For a 4000 x 3000 picture
        // and a 1080 x 2340 overlay this gives 1080/2340 x 4000 x 3 / 8, about 692; in that fold
        // state it is 4000 x 3 / 8 = 1500.
        float frameLength = (com.huawei.wallet.customview.util.UiUtil.isFoldScreen()
                && com.huawei.wallet.customview.util.UiUtil.getFoldState(getApplicationContext()) == 1 ? bitmap.getWidth() * 3
                : (float) this.overlayView.getWidth() / this.overlayView.getHeight() * bitmap.getWidth() * 3.0f) / 8.0f;
        // crop start and width as fractions of the picture width
        float ratioLeft;
        float ratioWidth;
        // This phone type replaces the value computed above with a 5/8 factor and a wider crop
        // that starts further left. With the same 4000 x 3000 picture and 1080 x 2340 overlay, the
        // height is about 1153, the left edge 500 and the width 2000, against a left edge of 1000
        // and a width of 1500 otherwise.
        if (WalletPhoneStateUtil.isGlPhone()) {
            frameLength = (float) this.overlayView.getWidth() / this.overlayView.getHeight() * bitmap.getWidth() * 5.0f / 8.0f;
            ratioLeft = 0.125f;
            ratioWidth = 0.5f;
        } else {
            ratioLeft = 0.25f;
            ratioWidth = 0.375f;
        }
        int cropHeight = (int) frameLength;
        // Centres the band vertically: a height of 692 in a 3000-high picture gives a top of 1500
        // - 346 = 1154.
        int cropTop = bitmap.getHeight() / 2 - cropHeight / 2;
        // If the band does not fit, for example a height above the picture height gives a negative
        // top, createBitmap throws and the uncropped picture is kept.
        try {
            bitmap = Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() * ratioLeft), cropTop, (int) (bitmap.getWidth() * ratioWidth), cropHeight);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, " handlePhotoData has IllegalArgumentException");
        }
        // The bitmap is rotated by -90 degrees only when the device needs rotation and the
        // orientation value is not 2; otherwise it is returned as is.
        if (!com.huawei.wallet.customview.util.UiUtil.needRotatePicture() || BaseCommonContext.getInstance().getResources().getConfiguration().orientation == 2) {
            return bitmap;
        }
        return PictureProcessUtil.rotateBitmap(-90, bitmap);
    }

    /**
     * Starts cls with the current intent's "is_add_activity_finish" flag copied over, read through
     * SafeIntent and false when absent.
     */
    public void startAddActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        boolean isFinish = new SafeIntent(getIntent()).getBooleanExtra("is_add_activity_finish", false);
        LogC.infoWithFlag(TAG, "goToAddActivity isNeedFinish: " + isFinish, false);
        intent.putExtra("is_add_activity_finish", isFinish);
        SafeStartActivityUtil.startActivity(context, intent);
    }
}
