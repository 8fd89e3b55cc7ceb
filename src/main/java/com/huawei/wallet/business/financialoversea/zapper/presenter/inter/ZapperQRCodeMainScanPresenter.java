package com.huawei.wallet.business.financialoversea.zapper.presenter.inter;

import com.huawei.wallet.business.financialoversea.zapper.model.bean.Customer;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.PaymentMethod;

import java.util.Map;

/**
 * Scan-and-pay presenter contract. Implementations answer asynchronously through
 * ZapperQRCodeMainScanView callbacks, so none of these methods returns a result.
 */
public interface ZapperQRCodeMainScanPresenter {
    /**
     * zapper qr code pay
     *
     * @param params   请求参数
     * @param customer Customer
     * @param method   PaymentMethod
     */
    void qrCodeScanPay(Map<String, String> params, Customer customer, PaymentMethod method);


    /**
     * zapper qr code pay detail
     *
     * @param params 请求参数
     */
    void qrCodeScanPayDetail(Map<String, String> params);

    /**
     * zapper qr code decode
     *
     * @param code string
     */
    void decodeQrCode(String code);

}
