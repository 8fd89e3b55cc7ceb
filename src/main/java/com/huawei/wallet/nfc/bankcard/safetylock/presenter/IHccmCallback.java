/*
 * Callback for certificate requests: a response with an error code, a need-to-register signal, or
 * a request failure code.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.presenter;

import com.huawei.pay.logic.hccm.PayHccmResponse;

public interface IHccmCallback {
    /**
     * @param errorCode 错误码
     */
    void onHccmResponse(int errorCode, PayHccmResponse response);

    void hccmneedRegister();

    /**
     * 证书请求失败
     *
     * @param errorCode 错误码
     */
    void hccmRequestCertificateFail(int errorCode);
}
