/*
 * Callbacks through which the results of the three QR-code operations reach the screen. Each
 * operation has a success method that takes its typed response and an error method that takes an
 * int code plus an ErrorInfo.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.view;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.response.AppQrCodeScanResponse;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.response.QueryMerchantByUrlResponse;
import com.huawei.wallet.business.financialcommon.api.umps.model.QrCodeScanResponse;

public interface OverseaQRCodeMainScanView {
    void onAppScanPayError(int i, ErrorInfo errorInfo);

    void onAppScanPaySuccess(AppQrCodeScanResponse appQrCodeScanResponse);

    void onMerchantQueryError(int i, ErrorInfo errorInfo);

    void onNfcScanPayError(int i, ErrorInfo errorInfo);

    void onNfcScanPaySuccess(QrCodeScanResponse qrCodeScanResponse);

    void onQueryMerchantByUrlSuccess(QueryMerchantByUrlResponse queryMerchantByUrlResponse);
}
