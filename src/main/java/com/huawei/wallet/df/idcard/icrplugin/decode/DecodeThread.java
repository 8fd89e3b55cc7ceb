package com.huawei.wallet.df.idcard.icrplugin.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.wallet.df.idcard.R;
import com.huawei.wallet.df.idcard.icrplugin.CaptureActivityHandler;
import com.huawei.wallet.df.idcard.icrplugin.IcrCapture;
import com.huawei.wallet.df.idcard.icrplugin.IcrCaptureResult;

import java.util.concurrent.CountDownLatch;

/**
 * Reads preview frames off the main thread. Each frame is decoded and the outcome goes back to
 * the capture handler: the wanted side read in full succeeds, the other side of the card is a
 * side error (arg1 the side seen), anything else fails (arg2 the wanted side) and asks for the
 * next frame. R.id.icr_quit ends the thread.
 */
public class DecodeThread extends Thread {
    public static final int MSG_DECODE = 1;

    private final CaptureActivityHandler captureHandler;

    private final CountDownLatch handlerReady = new CountDownLatch(1);

    private DecodeHelper decodeHelper;

    private Handler handler;

    public DecodeThread(Activity activity, CaptureActivityHandler captureHandler) {
        super("IcrDecodeThread");
        this.captureHandler = captureHandler;
    }

    public void setDecodeHelper(DecodeHelper decodeHelper) {
        this.decodeHelper = decodeHelper;
    }

    /**
     * Waits until the thread's looper runs.
     */
    public Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.icr_quit) {
                    Looper.myLooper().quit();
                } else if (message.what == MSG_DECODE) {
                    decode((byte[]) message.obj);
                }
            }
        };
        handlerReady.countDown();
        Looper.loop();
    }

    private void decode(byte[] frame) {
        int wantedSide = IcrCapture.getInstance().isFront() ? 1 : 2;
        IcrCaptureResult result = decodeHelper == null ? null : decodeHelper.decode(frame, wantedSide);
        Message message;
        if (result != null && result.retCode == 0 && result.sideType == wantedSide) {
            message = Message.obtain(captureHandler, R.id.icr_decode_succeeded, result);
        } else if (result != null && result.sideType != 0 && result.sideType != wantedSide) {
            message = Message.obtain(captureHandler, R.id.icr_decode_sideError, result.sideType, wantedSide);
        } else {
            message = Message.obtain(captureHandler, R.id.icr_decode_failed, 0, wantedSide, result);
        }
        message.sendToTarget();
    }
}
