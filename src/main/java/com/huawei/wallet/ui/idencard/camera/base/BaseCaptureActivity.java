package com.huawei.wallet.ui.idencard.camera.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;

import java.util.Map;

/**
 * Base of the card capture screens. onCreate builds the screen through the hooks below (each
 * screen overrides the ones it uses; several screens name the same hook or state differently);
 * while the screen is shown the back camera previews on a surface behind the content and the
 * handler from instanceHandler decodes its frames, unless needsDecode() says the screen
 * recognises cards itself.
 */
public abstract class BaseCaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    public BaseOverlayView overlayView;
    public BaseCaptureActivityHandler handler;
    public String callbackId;
    public String mEventCallBackId;
    public Object mCardInfo;
    public boolean captureStopped;
    public boolean isLightOn;
    public boolean isFullScreenStyle;
    public int contentViewTop;
    public boolean captureStarted;
    public boolean useCustomPreview;
    public boolean isLight;
    public boolean lightOn;
    public CheckBox lightButton;
    public CheckBox lightCheckBox;
    public CheckBox btn_light;
    public TextView lightTextView;
    public TextView lightTipView;
    public TextView lightLabel;
    public TextView lightLabelView;
    public SurfaceView surfaceView;
    public boolean hasSurface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCapture();
        initDataView();
    }

    public void initCapture() {
        CameraManager.init(getApplication());
    }

    /**
     * Builds the screen: content, overlay, light views, capture surface, action bar.
     */
    public void initDataView() {
        initViews();
        initContentView();
        setSelfContentView();
        initLightViews();
        initLightButton();
        bindLightViews();
        initCaptureView();
        initActionBar();
        initNovaThemeActionBarAndStatusBar();
    }

    public void initViews() {
    }

    public void initContentView() {
    }

    public void setSelfContentView() {
    }

    public void bindLightViews() {
    }

    public void initLightViews() {
    }

    public void initLightButton() {
    }

    public void initActionBar() {
    }

    public void initNovaThemeActionBarAndStatusBar() {
    }

    /**
     * Puts the preview surface behind the screen's content when this base decodes frames and the
     * screen brings no preview of its own.
     */
    public void initCaptureView() {
        if (!needsDecode() || useCustomPreview) {
            return;
        }
        surfaceView = new SurfaceView(this);
        ViewGroup content = findViewById(android.R.id.content);
        content.addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean useDefaultCamera() {
        return true;
    }

    public boolean needsDecode() {
        return useDefaultCamera();
    }

    /**
     * The decoding handler; null for a screen that does not decode frames.
     */
    public BaseCaptureActivityHandler instanceHandler(BaseCaptureActivity baseCaptureActivity) {
        return null;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * A decoded card; startTime is when its frame's decoding began.
     */
    public void onCardDetected(Object cardInfo, long startTime) {
        mCardInfo = cardInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
        captureStopped = false;
        resumeCapture();
    }

    @Override
    public void onPause() {
        stopCapture();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        releaseCapture();
        super.onDestroy();
    }

    public void resumeCapture() {
        onCaptureReset();
        openCamera();
    }

    public void stopCapture() {
        closeCamera();
        onCaptureStop();
    }

    public void onCaptureStart() {
        captureStarted = true;
    }

    public void onCaptureStop() {
        captureStarted = false;
    }

    public void onCaptureReset() {
        captureStarted = false;
    }

    public void onCameraStarted() {
    }

    public void onCameraReady() {
    }

    public void onCameraStopped() {
    }

    public void releaseCapture() {
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    public void openCamera() {
        if (surfaceView == null || CameraManager.get() == null) {
            return;
        }
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    public void closeCamera() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (CameraManager.get() != null && CameraManager.get().getmCamera() != null) {
            CameraManager.get().pauseScanning();
            onCameraStopped();
        }
        if (surfaceView != null && !hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    private void startCamera(SurfaceHolder holder) {
        if (!CameraManager.get().resumeScanning(holder, this)) {
            return;
        }
        onCameraStarted();
        if (handler == null) {
            handler = instanceHandler(this);
        }
        if (handler == null) {
            CameraManager.get().startPreview();
        }
        invalidateOverlapView();
        onCameraReady();
        onCaptureStart();
    }

    /**
     * Lays the overlay's guide frame out over the preview.
     */
    public void invalidateOverlapView() {
        if (overlayView == null) {
            return;
        }
        CameraConfigurationManager config = CameraManager.get().getCameraConfigManager();
        if (config.getCameraResolution() != null) {
            overlayView.setGuideFrame(config.getCameraResolution().x, config.getCameraResolution().y,
                overlayView.getWidth(), overlayView.getHeight(), contentViewTop);
        }
        overlayView.postInvalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public boolean isFlashSupported() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public boolean isTorchSupported() {
        return isFlashSupported();
    }

    public void setFlashLight(boolean isChecked) {
        isLightOn = isChecked;
        setLightOn(isChecked);
        onLightStatusChanged(isChecked);
    }

    /**
     * Switches the camera's torch.
     */
    public void setLightOn(boolean isOn) {
        if (CameraManager.get() != null) {
            CameraManager.get().setFlashOn(isOn);
        }
    }

    public void onLightStatusChanged(boolean lightOn) {
    }

    @Override
    public void setReportData(Map<String, String> map) {
        addReportParams(map);
    }

    /**
     * Hook: entries put here go with this screen's resume and pause reports.
     */
    public void addReportParams(Map<String, String> eventMap) {
    }

    /**
     * The user leaves the camera to type the card number: the caller hears of it through the
     * screen's event callback.
     */
    public void startInputByUser() {
        String eventId = callbackId != null ? callbackId : mEventCallBackId;
        EventDispatchManager.getInstance().dispatchEvent(eventId, IEventType.TYPE_CAMERA_SWITCH_INPUT, null);
        EventDispatchManager.getInstance().removeEvent(eventId);
        finish();
    }

    public void switchInputByUser() {
        startInputByUser();
    }

    public void startManualInput() {
        startInputByUser();
    }

    public void switchToManualInput() {
        startInputByUser();
    }

    public int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onHomeReturnArrowClick();
    }

    public void onHomeReturnArrowClick() {
        onHomeArrowClick();
    }

    public void onHomeArrowClick() {
        super.onHomeRetrunArrowClick();
    }
}
