package scanall.kit.core.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

/**
 * Shows the camera preview on a texture view and hands each preview frame to the callback. Both
 * camera API levels asked of build() run on the platform's Camera API, which delivers NV21 frames
 * through onPreviewFrame.
 */
public class CameraScanner implements Camera.PreviewCallback {
    private final Builder builder;
    private Camera camera;
    private boolean previewing;

    CameraScanner(Builder builder) {
        this.builder = builder;
    }

    public void startPreview() {
        if (previewing) {
            return;
        }
        try {
            if (camera == null) {
                camera = Camera.open(Integer.parseInt(builder.cameraId));
                if (camera == null) {
                    throw new IOException("no camera " + builder.cameraId);
                }
                configure();
            }
            SurfaceTexture texture = builder.textureView == null ? null : builder.textureView.getSurfaceTexture();
            if (texture != null) {
                camera.setPreviewTexture(texture);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
            builder.callback.onCameraReady();
        } catch (IOException | RuntimeException e) {
            release();
            builder.callback.onCameraError(e);
        }
    }

    private void configure() {
        Camera.Parameters params = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                boolean fits = size.width <= builder.previewSize.x && size.height <= builder.previewSize.y
                        && size.width >= builder.minPreviewSize.x && size.height >= builder.minPreviewSize.y;
                if (fits && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(params);
        int degrees = builder.rotation * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(builder.cameraId), info);
        camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    public void release() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
            builder.callback.onCameraClosed();
        }
    }

    public void setFlashEnabled(boolean enabled) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        String mode = enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }

    /** The camera's zoom index whose ratio comes nearest to the given magnification. */
    public int toZoomValue(int level) {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return 0;
        }
        List<Integer> ratios = camera.getParameters().getZoomRatios();
        int best = 0;
        for (int i = 0; i < ratios.size(); i++) {
            if (Math.abs(ratios.get(i) - level * 100) < Math.abs(ratios.get(best) - level * 100)) {
                best = i;
            }
        }
        return best;
    }

    public void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            params.setZoom(Math.min(zoom, params.getMaxZoom()));
            camera.setParameters(params);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        builder.callback.onPreviewFrame(data, camera.getParameters().getPreviewSize());
    }

    /**
     * Collects the scanner's settings; the rotation is the display's Surface.ROTATION_* value.
     */
    public static class Builder {
        ScanCallback callback;
        Point previewSize = new Point(1920, 1080);
        Point minPreviewSize = new Point(0, 0);
        String cameraId = "0";
        Context context;
        TextureView textureView;
        Point viewSize;
        int rotation = Surface.ROTATION_0;

        public Builder setCallback(ScanCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setPreviewSize(Point previewSize) {
            this.previewSize = previewSize;
            return this;
        }

        public Builder setMinPreviewSize(Point minPreviewSize) {
            this.minPreviewSize = minPreviewSize;
            return this;
        }

        public Builder setCameraId(String cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTextureView(TextureView textureView) {
            this.textureView = textureView;
            return this;
        }

        public Builder setViewSize(Point viewSize) {
            this.viewSize = viewSize;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public CameraScanner build(int cameraApi) {
            return new CameraScanner(this);
        }
    }
}
