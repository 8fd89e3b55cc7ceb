/*
 * Callbacks for a QR code scan-and-pay screen: the scan start, the decoded code, the payment
 * success or result, and failures in decoding, paying or querying. Each error callback pairs an
 * int with an ErrorInfo.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.inter;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodeDecodeResponse;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodePayResponse;

public interface ZapperQRCodeMainScanView {
    void onDecodeError(int i, ErrorInfo errorInfo);

    void onDecodeSuccess(ZapperQrCodeDecodeResponse zapperQrCodeDecodeResponse);

    void onPayError(int i, ErrorInfo errorInfo);

    void onPayResult(ZapperQrCodePayResponse zapperQrCodePayResponse);

    void onPaySuccess(ZapperQrCodePayResponse zapperQrCodePayResponse);

    void onQueryError(int i, ErrorInfo errorInfo);

    void onScanStart();
}
