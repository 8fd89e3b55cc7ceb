/*
 * Receives the outcome of one ID-card OCR run: success, failure with a message, or cancellation.
 */
package com.huawei.pay.util.dalravex;

import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;

/**
 * OCR识别结果回调接口
 */
public interface OcrResultCallBack {

    /**
     * MLKitHelperImp puts the Base64 image, plain or AES-encrypted, in the first string and either
     * nothing or the RSA-wrapped AES key in the second; both are empty for a MODE_UNENCRYPT
     * result. isFront is true when the card side is 1.
     */
    void onOcrRecSuccess(boolean isFront, String encryptString, String encryptIv, EXIDCardResult result);

    void onOcrRecFailed(String message);

    void onOcrRecCanceled();
}
