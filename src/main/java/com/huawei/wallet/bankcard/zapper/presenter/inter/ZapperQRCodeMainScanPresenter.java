/*
 * Contract for the scan-to-pay flow: decode a scanned QR string, pay with parameters plus a chosen
 * customer and payment method, and fetch payment detail from parameters.
 */
package com.huawei.wallet.bankcard.zapper.presenter.inter;

import com.huawei.wallet.business.financialoversea.zapper.model.bean.Customer;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.PaymentMethod;

import java.util.Map;

public interface ZapperQRCodeMainScanPresenter {
    void qrCodeDecode(String scanResult);

    void qrCodeScanPay(Map<String, String> params, Customer customer, PaymentMethod paymentMethod);

    void qrcodeScanPayDetail(Map<String, String> params);

}
