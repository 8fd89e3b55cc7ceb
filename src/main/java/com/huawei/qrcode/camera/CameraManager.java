package com.huawei.qrcode.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.huawei.qrcode.camera.open.OpenCameraManager;
import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.util.Util;

import java.io.IOException;
import java.util.List;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it. The implementation encapsulates the steps needed to take
 * preview-sized images, which are used for both preview and decoding.
 */
public final class CameraManager {
    private static final String TAG = CameraManager.class.getSimpleName();

    private static CameraManager cameraManager;

    /**
     * A zero-length array used only as a monitor for creating the singleton.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    private static final int INIT_DELAY = 50;

    private final CameraConfigurationManager configManager;

    private Camera camera;

    private AutoFocusManager autoFocusManager;

    private boolean initialized;

    private boolean previewing;

    private final PreviewCallback previewCallback;

    private final Context context;

    private int requestedFramingRectWidth;

    private int requestedFramingRectHeight;

    private Rect framingRect;

    private Rect framingRectInPreview;

    private boolean isSupportFlash = true;

    private CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);

    }

    public void refreshCameraParameters() {
        configManager.getScreenSize();
    }

    /**
     * The first context passed in is kept for the lifetime of the process. Later contexts are
     * ignored.
     */
    public static CameraManager getInstance(Context context) {
        synchronized (SYNC_LOCK) {
            if (cameraManager == null) {
                cameraManager = new CameraManager(context);
            }
            return cameraManager;
        }
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param surfaceHolder The surface object which the camera will draw preview frames
     * into.
     * @throws IOException
     *             Indicates the camera driver failed to open.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void openDriver(SurfaceHolder surfaceHolder) throws IOException {
        // An already-open camera is reused, so calling this again only re-attaches the surface and
        // reapplies the configuration.
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = new OpenCameraManager().build().open();
            if (theCamera == null) {
                throw new IOException();
            }
            camera = theCamera;
        }
        // 等待相机
        try {
            // Gives the freshly opened camera a short pause before it is configured. If the sleep
            // is interrupted, it is logged and opening carries on without the full delay.
            Thread.sleep(INIT_DELAY);
        } catch (InterruptedException e) {
            LogX.e("wait camera error");
        }
        theCamera.setPreviewDisplay(surfaceHolder);

        configManager.initFromCameraParameters(theCamera);
        initialized = true;
        isSupportFlash = this.isSupportFlash(camera);

        // The parameters are flattened before any changes are made, so a rejected configuration
        // can be rolled back to exactly what the driver reported.
        Camera.Parameters parameters = theCamera.getParameters();
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save
                                                                                       // these,
                                                                                       // temporarily
        try {
            configManager.setDesiredCameraParameters(theCamera, false);
        } catch (RuntimeException re) {
            // Reset:
            LogX.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            LogX.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
            // With no saved snapshot there is nothing to restore. The camera then keeps whatever
            // state the failed attempt left.
            if (parametersFlattened != null) {
                parameters = theCamera.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    theCamera.setParameters(parameters);
                    // Retries with the safe-mode flag on top of the restored parameters. If this
                    // also throws, the restored parameters stay in effect.
                    configManager.setDesiredCameraParameters(theCamera, true);
                } catch (RuntimeException re2) {
                    // Well, darn. Give up
                    LogX.e(TAG, "Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }

    }

    public boolean isSupportFlash() {
        return this.isSupportFlash;
    }

    /**
     * A null camera counts as supporting flash. A camera with no parameters, or no flash-mode
     * list, does not. Any non-null list counts, even an empty one.
     */
    private boolean isSupportFlash(Camera theCamera) {
        if (null == theCamera) {
            return true;
        }
        Camera.Parameters theParameters = theCamera.getParameters();
        if (null == theParameters) {
            LogX.i("CameraManager isSupportFlash parameters is null.", false);
            return false;
        }
        List<String> flashModes = theParameters.getSupportedFlashModes();
        if (null == flashModes) {
            LogX.i("CameraManager isSupportFlash flashModes is null.", false);
            return false;
        }
        return true;
    }

    public boolean isOpen() {
        return camera != null;
    }

    /**
     * Closes the camera driver if still in use.
     */
    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Make sure to clear these each time we close the camera.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    public void startPreview() {
        Camera theCamera = camera;
        // The previewing flag stops a second start. Without it, a second AutoFocusManager would
        // replace the first, and the first would never be stopped.
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;

            //打开自动对焦
            autoFocusManager = new AutoFocusManager(context, camera);
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            // Clears the handler so that a one-shot frame arriving after the stop has nowhere to
            // be delivered.
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    public void setTorch(boolean newSetting) {
        CameraConfigurationManager theConfigManager = configManager;
        if (null == theConfigManager) {
            LogX.i("CameraManager setTorch configManager is null.", false);
            return;
        }

        boolean currentSetting = theConfigManager.getTorchState(camera);
        if (newSetting != currentSetting && camera != null) {
            // Autofocus is paused while the torch mode changes and resumed afterwards. Nothing
            // happens when the torch is already in the requested state or the camera is closed.
            if (autoFocusManager != null) {
                autoFocusManager.stop();
            }
            configManager.setTorch(camera, newSetting);
            if (autoFocusManager != null) {
                autoFocusManager.start();
            }
        }
    }

    /**
     * A single preview frame will be returned to the handler supplied.
     *
     * @param handler The handler to send the message to.
     * @param message The what field of the message to be sent.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            previewCallback.setHandler(handler, message);
            // The callback is one-shot, so callers must request again for each frame they want.
            // Requests made while not previewing are dropped silently.
            theCamera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Calculates the framing rect which the UI should draw to show the user
     * where to place the barcode.
     *
     * @return The rectangle to draw on screen in window coordinates.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                LogX.i(TAG + " getFramingRect camera is null.", false);
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            if (null == screenResolution) {
                LogX.d(TAG + " getFramingRect screenResolution is null.", false);
                return null;
            }
            // The square is 240dp, centred on the screen. For example, on a 1080x1920 screen where
            // this gives 720px, the result is Rect(180, 600, 900, 1320).
            int size = Util.dp2px(context, 240.0F);
            int leftOffset = (screenResolution.x - size) / 2;
            int topOffset = (screenResolution.y - size) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + size, topOffset + size);
            LogX.i(TAG + " getFramingRect Calculated framing rect: " + framingRect, false);
        }
        return framingRect;
    }

    /**
     * Like {@link CameraManager#getFramingRect} but coordinates are in terms of
     * the preview frame, not the screen.
     *
     * @return The framing rect in preview frame coordinates, or null if unavailable.
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect framingRectThis = getFramingRect();
            if (framingRectThis == null) {
                return null;
            }
            Rect rect = new Rect(framingRectThis);
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            if (cameraResolution == null || screenResolution == null) {
                return null;
            }
            // The screen x is scaled by the camera's y, and the screen y by the camera's x, so the
            // camera resolution is read with its axes swapped. For example, with a 1280x720 camera
            // and a 1080x1920 screen, Rect(180, 600, 900, 1320) becomes Rect(120, 400, 600, 880).
            // Multiplying before dividing keeps integer precision.
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        LogX.d(TAG, "Calculated framingRectInPreview: " + framingRectInPreview);
        return framingRectInPreview;
    }

    public Rect getVerticalFramingRectInPreview() {
        // This shares its cache with getFramingRectInPreview, so whichever method runs first
        // decides the cached rect.
        if (framingRectInPreview == null) {
            Rect framingRectThis = getFramingRect();
            if (framingRectThis == null) {
                return framingRectInPreview;
            }
            Rect rect = new Rect(framingRectThis);
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * Specifies the scanning rectangle dimensions, rather than determining
     * them automatically based on screen resolution.
     *
     * @param width The width in pixels to scan.
     * @param height The height in pixels to scan.
     */
    public void setManualFramingRect(int width, int height) {
        // Before initialization the size is only recorded. Afterwards it is clamped to the screen
        // and centred. For example, 1200x500 on a 1080x1920 screen becomes Rect(0, 710, 1080,
        // 1210).
        if (initialized) {
            Point screenResolution = configManager.getScreenResolution();
            if (width > screenResolution.x) {
                width = screenResolution.x;
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            LogX.i(TAG, "Calculated manual framing rect: " + framingRect);
            // Dropped so that the preview rect is recomputed from the new screen rect.
            framingRectInPreview = null;
        } else {
            requestedFramingRectWidth = width;
            requestedFramingRectHeight = height;
        }
    }

    /**
     * Builds a PlanarYUVLuminanceSource covering the whole preview frame.
     *
     * @param data A preview frame.
     * @param width The width of the image.
     * @param height The height of the image.
     * @return A PlanarYUVLuminanceSource instance.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {

        // No cropping and no horizontal flip. The data must hold at least width*height luminance
        // bytes.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);

    }

    /**
     * 获取当前闪光灯状态
     *
     * @return 当前闪光灯状态，打开：true，关闭：false
     */
    public boolean isFlashOn() {
        if (this.camera == null) {
            LogX.e("CameraManager camera is null.", false);
            return false;
        }
        Camera.Parameters parameters = this.camera.getParameters();
        // Only torch mode counts as on. Other flash modes report false.
        return Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
    }
}
