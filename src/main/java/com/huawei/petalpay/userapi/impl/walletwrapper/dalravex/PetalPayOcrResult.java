/*
 * Adapts OCR events from dalraVexHelper to a PetalPayOcrResultCallBack, copying only idNo and type
 * from each EXIDCardResult into a PetalPayEXIDCardResult.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.dalravex;

import com.huawei.pay.util.dalravex.OcrResultCallBack;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;

public class PetalPayOcrResult implements OcrResultCallBack {
    private PetalPayOcrResultCallBack callBack;

    @Override
    public void onOcrRecCanceled() {
        // Each event is dropped while no listener is set.
        if (callBack != null) {
            callBack.onOcrRecCanceled();
        }
    }

    @Override
    public void onOcrRecFailed(String errorCode) {
        if (callBack != null) {
            callBack.onOcrRecFailed(errorCode);
        }
    }

    @Override
    public void onOcrRecSuccess(boolean isQualified, String erStr, String isValid, EXIDCardResult result) {
        // The listener check comes first, so no copy is made without one; isQualified, erStr and
        // isValid pass through unchanged, and no other card fields are copied.
        if (callBack != null) {
            PetalPayEXIDCardResult exidCardResult = new PetalPayEXIDCardResult();
            exidCardResult.setIdNo(result.idNo);
            exidCardResult.setType(result.type);
            callBack.onOcrRecSuccess(isQualified, erStr, isValid, exidCardResult);
        }
    }

    public void setCallBack(PetalPayOcrResultCallBack callBack) {
        this.callBack = callBack;
    }
}
