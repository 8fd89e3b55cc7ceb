/*
 * Decode thread for the bank-card screen; it overrides only the factory hook, so the Looper that
 * DecodeThread.run prepares serves a BankCardDecodeHandler.
 */
package com.huawei.wallet.ui.idencard.camera.bankcard;

import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivity;
import com.huawei.wallet.ui.idencard.camera.base.DecodeHandler;
import com.huawei.wallet.ui.idencard.camera.base.DecodeThread;

public class BankCardDecodeThread extends DecodeThread {
    public BankCardDecodeThread(BaseCaptureActivity captureActivity) {
        super(captureActivity);
    }

    @Override
    public DecodeHandler instanceDecodeHandler(BaseCaptureActivity captureActivity) {
        // Called inside run() after Looper.prepare, on the new thread.
        return new BankCardDecodeHandler(captureActivity);
    }
}
