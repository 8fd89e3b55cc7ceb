package scanall.kit.core.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.media.Image;
import android.util.Size;

/**
 * What the camera scanner tells its screen: camera state and each preview frame.
 */
public interface ScanCallback {
    void onCameraReady();

    void onCameraOpened(CameraDevice camera, String facing, Size previewSize, int rotation, boolean mirrored);

    void onImageAvailable(Image image, Size previewSize, int previewWidth);

    void onPreviewFrame(byte[] imageData, Camera.Size previewSize);

    void onPictureTaken(Bitmap bitmap);

    void onCameraDisconnected();

    void onCameraClosed();

    void onCameraError(Exception e);
}
