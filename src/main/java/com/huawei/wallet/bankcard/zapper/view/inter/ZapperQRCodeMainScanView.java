/*
 * Result callbacks for three QR code steps: decoding a scanned code, fetching pay details, and
 * paying. Each step has a success method taking its response and a failure method taking an int
 * and an ErrorInfo.
 */
package com.huawei.wallet.bankcard.zapper.view.inter;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodeDecodeResponse;
import com.huawei.wallet.bankcard.zapper.model.http.response.ZapperQrCodePayResponse;

public interface ZapperQRCodeMainScanView {
    void qrcodeDecodeFail(int i, ErrorInfo errorInfo);

    void qrcodeDecodeSuccess(ZapperQrCodeDecodeResponse zapperQrCodeDecodeResponse);

    void qrcodeScanPayDetailFail(int i, ErrorInfo errorInfo);

    void qrcodeScanPayDetailSuccess(ZapperQrCodePayResponse zapperQrCodePayResponse);

    void qrcodeScanPayFail(int i, ErrorInfo errorInfo);

    void qrcodeScanPaySuccess(ZapperQrCodePayResponse zapperQrCodePayResponse);
}
