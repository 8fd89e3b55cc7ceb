/*
 * Forwards each captured photo's bytes to the decode thread as a decode_photo message; getHandler
 * may block this callback until the decode handler exists.
 */
package com.huawei.hms.mlplugin.card.gcr;

import com.huawei.hms.ml.camera.CameraManager;

public class PhotoCallback implements CameraManager.ImageCallback  {
    private DecodeThread2 decodeThread;

    @Override
    public void onImage(byte[] image) {
        decodeThread.getHandler()
                .obtainMessage(R.id.mlkit_gcr_decode_photo, image)
                .sendToTarget();
    }

    public PhotoCallback(DecodeThread2 thread) {
        this.decodeThread = thread;
    }
}
