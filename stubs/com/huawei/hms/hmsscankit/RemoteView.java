package com.huawei.hms.hmsscankit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for the scan kit's camera scanning view (a device: no preview is drawn here). It
 * follows the host's lifecycle, switches the torch, and decodes a picture handed back through
 * onActivityResult, reporting the codes to its OnResultCallback.
 */
public class RemoteView extends FrameLayout {
    private final Activity activity;

    private final boolean continuouslyScan;

    private final int format;

    private OnResultCallback callback;

    private boolean isResumed;

    private boolean isLightOn;

    private boolean hasCameraPermission;

    public RemoteView(Activity activity, boolean continuouslyScan, Bundle deepLink) {
        this(activity, continuouslyScan, 0, null, false);
    }

    public RemoteView(Activity activity, boolean continuouslyScan, int format, Rect boundingBox, boolean isCustomView) {
        super(activity);
        this.activity = activity;
        this.continuouslyScan = continuouslyScan;
        this.format = format;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        hasCameraPermission = activity.checkSelfPermission(Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED;
    }

    public void onStart() {
        setVisibility(VISIBLE);
    }

    public void onResume() {
        isResumed = true;
    }

    public void onPause() {
        isResumed = false;
        if (isLightOn) {
            switchLight();
        }
    }

    public void onStop() {
        isResumed = false;
    }

    public void onDestroy() {
        callback = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
        Activity host) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i])) {
                hasCameraPermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    /** A picture chosen by the user comes back as data's Uri: its codes go to the callback. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null || callback == null) {
            return;
        }
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return;
        }
        HmsScan[] scans = ScanUtil.decodeWithBitmap(activity, bitmap,
            new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(format).setPhotoMode(true).create());
        if (scans.length > 0 || continuouslyScan) {
            callback.onResult(scans);
        }
    }

    /**
     * Turns the torch of the first camera with a flash on or off (on only while resumed and the
     * camera is permitted); false when that fails.
     */
    public boolean switchLight() {
        if ((!hasCameraPermission || !isResumed) && !isLightOn) {
            return false;
        }
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                Boolean hasFlash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    manager.setTorchMode(id, !isLightOn);
                    isLightOn = !isLightOn;
                    return true;
                }
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            return false;
        }
        return false;
    }

    public static class Builder {
        private Activity context;

        private Rect boundingBox;

        private boolean continuouslyScan = true;

        private int format;

        private boolean isCustomView;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
                return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public Builder setFormat(int format, int... moreFormats) {
            this.format = format;
            for (int more : moreFormats) {
                this.format |= more;
            }
            return this;
        }

        public Builder setIsCustomView(boolean isCustomView) {
            this.isCustomView = isCustomView;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, continuouslyScan, format, boundingBox, isCustomView);
        }
    }
}
