package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * Result of applying to transfer a traffic card out of this device.
 */
public interface ApplyCardTransferOutCallBack {
    void applyCardTransferOutCallBack(int resultCode, String transactionId, int responseCode, ErrorInfo errorInfo);
}
