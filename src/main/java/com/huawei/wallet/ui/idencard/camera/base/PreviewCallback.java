/*
 * Camera preview callback that returns each frame's buffer to the camera and sends the frame, as a
 * message with the stored code, to the handler set by setHandler.
 */
package com.huawei.wallet.ui.idencard.camera.base;

import android.hardware.Camera;
import android.os.Handler;

import com.huawei.wallet.commonbase.log.LogC;

public class PreviewCallback implements Camera.PreviewCallback {
    private static final String TAG = PreviewCallback.class.getSimpleName();
    private Handler handler;
    private int messageWhat;

    void setHandler(Handler previewHandler, int previewMessage) {
        this.handler = previewHandler;
        this.messageWhat = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cameraObj) {
        if (cameraObj != null) {
            cameraObj.addCallbackBuffer(data);
        }
        Handler previewHandler = this.handler;
        if (previewHandler != null) {
            previewHandler.obtainMessage(this.messageWhat, data).sendToTarget();
            // Clearing the handler limits delivery to one frame per setHandler call; later frames
            // are only logged until it is set again.
            this.handler = null;
        } else {
            LogC.i(TAG, "Got preview callback, but no handler for it", false);
        }
    }
}
