package dalravex.idcard;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;

/** The preview size and picture format read from the open camera. */
final class CameraConfigurationManager {
    private final Point cameraResolution = new Point();
    private int pictureFormat = ImageFormat.JPEG;

    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        if (size != null) {
            cameraResolution.set(size.width, size.height);
        }
        pictureFormat = parameters.getPictureFormat();
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    int getPictureFormat() {
        return pictureFormat;
    }
}
