/*
 * Hands a camera preview frame to a registered Handler as one message carrying the frame bytes and
 * the camera resolution. setHandler arms the callback. Each delivered frame clears the handler, so
 * setHandler is needed again for the next frame. A frame that arrives while no handler is set is
 * only logged.
 */
package dalravex.idcard;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

final class PreviewCallback implements Camera.PreviewCallback {
    public static final String TAG = "PreviewCallback";

    public final CameraConfigurationManager configManager;
    public final boolean oneShot;
    public Handler previewHandler;
    public int previewMessage;

    public PreviewCallback(CameraConfigurationManager configManager, boolean oneShot) {
        this.configManager = configManager;
        this.oneShot = oneShot;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = this.configManager.getCameraResolution();
        // When oneShot is false, the callback removes itself from the camera on the first frame it
        // sees.
        if (!this.oneShot) {
            camera.setPreviewCallback(null);
        }
        if (this.previewHandler != null) {
            // The message carries the width in arg1, the height in arg2 and the raw frame bytes in
            // obj.
            this.previewHandler.obtainMessage(this.previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
            this.previewHandler = null;
            return;
        }
        DebugLog.log("Got preview callback, but no handler for it");
    }
}
