/*
 * Extends BaseCallback; onApplyResult delivers a result code with subCardType, transCardId and
 * serialNumber.
 */
package com.huawei.wallet.base.ridecode.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;

public interface ApplyRideCodeCallback extends BaseCallback {
    void onApplyResult(int resultCode, String subCardType, String transCardId, String serialNumber);
}
