package com.huawei.wallet.ui.idencard.camera.bankcard;

import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivity;
import com.huawei.wallet.ui.idencard.camera.base.DecodeHandler;

/**
 * Reads a bank card number from a preview frame with the partner's card OCR engine.
 */
public class BankCardDecodeHandler extends DecodeHandler {
    public BankCardDecodeHandler(BaseCaptureActivity captureActivity) {
        super(captureActivity);
    }

    /**
     * The engine is the partner's and is not rebuilt here; its stand-in offers no frame
     * recognition, so no frame yields a card and the handler keeps asking for frames.
     */
    @Override
    protected Object decode(byte[] data, int width, int height) {
        return null;
    }
}
