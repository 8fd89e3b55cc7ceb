/*
 * Relays ride QR code push messages to at most one listener held in a static slot. Registering
 * replaces any earlier listener, and a message that arrives while the slot is empty is logged and
 * dropped.
 */
package com.huawei.nfc.carrera.util;

import com.huawei.nfc.carrera.lifecycle.push.data.PushRideQrCodeMessage;
import com.huawei.wallet.commonbase.log.LogC;

public class BaliCodePushUtil {
    public static final String TAG = "BaliCodePushUtil";
    /**
     * The three methods below read and write this under the class lock.
     */
    public static PushListenerCallback pushListenerCallback;

    public interface PushListenerCallback {
        void rideCodePushListenerCallback(PushRideQrCodeMessage pushRideQrCodeMessage);
    }

    public static synchronized void registCallback(PushListenerCallback listener) {
        LogC.info(TAG, "BaliCodePushUtil registCallback register mPushListenerCallback ");
        pushListenerCallback = listener;
    }

    public static synchronized void unRegistCallback() {
        LogC.info(TAG, "BaliCodePushUtil unRegistCallback mPushListenerCallback unregister");
        pushListenerCallback = null;
    }

    /**
     * The callback runs while the class lock is held, so it cannot overlap a register or
     * unregister call.
     */
    public static synchronized void dispatchPushMessage(PushRideQrCodeMessage pushRideQrCodeMessage) {
        LogC.info(TAG, "BaliCodePushUtil getPushMessage, mPushListenerCallback is " + (pushListenerCallback == null ? "null" : "not null"));
        if (pushListenerCallback != null) {
            pushListenerCallback.rideCodePushListenerCallback(pushRideQrCodeMessage);
        }
    }
}
