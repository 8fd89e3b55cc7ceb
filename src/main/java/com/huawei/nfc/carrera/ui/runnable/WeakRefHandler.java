/*
 * Handler that passes each message on to a `Handler.Callback` held only weakly. A queued or
 * delayed message therefore does not keep the callback's owner alive; once the callback is
 * collected, messages are simply ignored.
 */
package com.huawei.nfc.carrera.ui.runnable;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakRefHandler extends Handler {

    public WeakReference<Callback> callbackRef;

    public WeakRefHandler(Callback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public WeakRefHandler(Callback callback, Looper looper) {
        super(looper);
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (this.callbackRef == null || this.callbackRef.get() == null) {
            return;
        }
        // The reference is read again after the check, and the second null test covers the
        // callback being collected in between.
        Callback callback = this.callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
