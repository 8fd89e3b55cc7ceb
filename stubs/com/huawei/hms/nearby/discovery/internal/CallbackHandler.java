/*
 * Stand-in for the nearby SDK's handler that runs data callbacks on its looper: message what 2
 * carries a DataCallbackWrapper.CallbackPayload, arg1 1 for received data and 2 for a transfer
 * update.
 */
package com.huawei.hms.nearby.discovery.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.nearby.DataCallbackWrapper;

public class CallbackHandler extends Handler {
    public CallbackHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2 || !(msg.obj instanceof DataCallbackWrapper.CallbackPayload)) {
            return;
        }
        DataCallbackWrapper.CallbackPayload payload = (DataCallbackWrapper.CallbackPayload) msg.obj;
        if (msg.arg1 == 1) {
            payload.getCallback().onReceived(payload.getEndpointId(), payload.getData());
        } else if (msg.arg1 == 2) {
            payload.getCallback().onTransferUpdate(payload.getEndpointId(), payload.getUpdate());
        }
    }
}
