/*
 * Adapts overlay auto-focus requests into a message with what set to 3, posted to the Handler
 * given at construction, and logs each request.
 */
package com.huawei.wallet.passport.pass.util;

import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.electroniccard.ui.ElectronicCardOverlayView;

public class OverlayViewEventListener implements ElectronicCardOverlayView.IEventListener {
    private Handler handler;

    public OverlayViewEventListener(Handler handler) {
        this.handler = handler;
    }

    @Override // com.huawei.wallet.electroniccard.ui.ElectronicCardOverlayView.IEventListener
    public void onAutoFocus() {
        LogC.i("IDCard:OverlayViewEventListener", "OverlayViewEventListener onAutoFocus focus message", false);
        Handler handler = this.handler;
        // With a null handler the request is logged and then dropped.
        if (handler != null) {
            Message.obtain(handler, 3).sendToTarget();
        }
    }
}
