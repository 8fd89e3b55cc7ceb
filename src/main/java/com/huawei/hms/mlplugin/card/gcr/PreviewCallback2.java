/*
 * Forwards each preview frame's bytes to the decode thread as a decode_preview message, blocking
 * in getHandler until the decode handler has been created.
 */
package com.huawei.hms.mlplugin.card.gcr;

import com.huawei.hms.ml.camera.CameraManager;

public class PreviewCallback2 implements CameraManager.FrameCallback {
    private DecodeThread2 decodeThread;

    public PreviewCallback2(DecodeThread2 thread) {
        this.decodeThread = thread;
    }

    @Override
    public void onFrame(byte[] image) {
        decodeThread.getHandler()
                .obtainMessage(R.id.mlkit_gcr_decode_preview, image)
                .sendToTarget();
    }
}
