package com.huawei.dcep.function.account.create.view;

import com.huawei.dcep.base.model.IssuerInfo;

import java.util.List;

/**
 * define view sms Interface
 *
 */
public interface DcepCreateSmsViewInterface {
    /**
     * getting the issuer list failed
     */
    void getIssuerListFail();

    /**
     * select the registered organization success
     *
     * @param issuerInfoList the registered organization information list
     */
    void getIssuerListSuccess(List<IssuerInfo> issuerInfoList);

    /**
     * getting the nonce failed
     */
    void getNonceFail();

    /**
     * getting the nonce succeeded
     */
    void getNonceSuccess();

    /**
     * the SMS authentication code was sent
     */
    void getSmsSuccess();

    /**
     * get the SMS authentication code failed
     *
     * @param failMsg String
     */
    void getSmsFail(String failMsg);

    /**
     * use SMS to verify the authorization
     *
     * @param seDeviceType se device type
     * @param smsContextNo sms context no
     * @param softWalletId soft wallet id
     */
    void verifySmsSuccess(String seDeviceType, String smsContextNo, String softWalletId);

    /**
     * verify the SMS failed.
     */
    void verifySmsFail(String failMsg);
}
