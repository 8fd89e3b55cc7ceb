/*
 * Holds a flag for whether the bind-card callback is enabled, and runs a stored no-argument
 * callback on request, but only when the caller passes true and a callback is present.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import com.huawei.petalpay.userapi.api.callback.Caller;

public class BindCardData {
    private boolean callbackEnabled;

    private Caller.None callback;

    public void notifyCallback(boolean isCallback) {
        if (isCallback && callback != null) {
            callback.onCall();
        }
    }

    public boolean getCallbackEnabled() {
        return callbackEnabled;
    }

    public void setCallbackEnabled(boolean callbackEnabled) {
        this.callbackEnabled = callbackEnabled;
    }
}
