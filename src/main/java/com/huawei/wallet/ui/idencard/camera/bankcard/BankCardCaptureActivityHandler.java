/*
 * Capture handler for the bank-card screen; it overrides only the factory hook, so the base
 * handler gets a BankCardDecodeThread.
 */
package com.huawei.wallet.ui.idencard.camera.bankcard;

import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivity;
import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivityHandler;
import com.huawei.wallet.ui.idencard.camera.base.DecodeThread;

public class BankCardCaptureActivityHandler extends BaseCaptureActivityHandler {
    public BankCardCaptureActivityHandler(BaseCaptureActivity captureActivity) {
        super(captureActivity);
    }

    @Override
    public DecodeThread instanceDecodeThread(BaseCaptureActivity captureActivity) {
        // Only builds the thread and does not start it here.
        return new BankCardDecodeThread(captureActivity);
    }
}
