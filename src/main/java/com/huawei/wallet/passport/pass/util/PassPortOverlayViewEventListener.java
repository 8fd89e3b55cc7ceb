/*
 * Turns a PassportOverlayView auto-focus request into a message with what set to 3 on the given
 * Handler, and does nothing when that handler is null.
 */
package com.huawei.wallet.passport.pass.util;

import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.passport.pass.ui.PassportOverlayView;

public class PassPortOverlayViewEventListener implements PassportOverlayView.IEventListener {
    private Handler handler;

    public PassPortOverlayViewEventListener(Handler handler) {
        this.handler = handler;
    }

    @Override // com.huawei.wallet.passport.pass.ui.PassportOverlayView.IEventListener
    public void onAutoFocus() {
        Handler handler = this.handler;
        if (handler != null) {
            Message.obtain(handler, 3).sendToTarget();
        }
    }
}
