package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.view;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.scanpay.model.response.ScanQrCodePayResponse;
import com.huawei.wallet.bankcard.scanpay.model.response.ScanQrCodeQueryResponse;

/**
 * Receives the query and payment outcomes of the EMV main-scan flow. Each step reports through
 * either its result method or its error method.
 */
public interface EmvQRCodeMainScanView {
    /**
     * query error
     *
     * @param payStatus    payStatus
     * @param errorMessage errorMessage
     */
    void onQueryError(int payStatus, ErrorInfo errorMessage);

    /**
     * query success
     *
     * @param response ScanQrCodeQueryResponse
     */
    void onQueryResult(ScanQrCodeQueryResponse response);

    /**
     * qr code pay callback
     *
     * @param payStatus    payStatus
     * @param errorMessage errorMessage
     */
    void onPayError(int payStatus, ErrorInfo errorMessage);

    /**
     * pay success
     *
     * @param response ScanQrCodePayResponse
     */
    void onPayResult(ScanQrCodePayResponse response);
}
