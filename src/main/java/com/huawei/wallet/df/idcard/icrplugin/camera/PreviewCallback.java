package com.huawei.wallet.df.idcard.icrplugin.camera;

import android.os.Handler;
import android.os.Message;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.wallet.df.idcard.icrplugin.decode.DecodeThread;

/**
 * Passes each preview frame to the decode thread. A frame that arrives before the thread is
 * ready is dropped; the next request brings a new one.
 */
public class PreviewCallback implements CameraManager.FrameCallback {
    private final DecodeThread decodeThread;

    public PreviewCallback(DecodeThread decodeThread) {
        this.decodeThread = decodeThread;
    }

    @Override
    public void onFrame(byte[] frame) {
        Handler handler = decodeThread.getHandler();
        if (handler != null && frame != null) {
            Message.obtain(handler, DecodeThread.MSG_DECODE, frame).sendToTarget();
        }
    }
}
