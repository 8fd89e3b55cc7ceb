/*
 * Lists the exchange screen's calls, which PaychangeExchangePresenter implements; each query takes
 * the device id or no argument.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

public interface PaychangeExchangePresenterInterface {
    void closeFinance(String deviceId, String huaweiRsaIndex, String aesKey, String clientPassType, String clientPass);

    void queryAllFund(String deviceId);

    void queryFundAccount(String deviceId);

    void queryMainData();

    void queryPaychangeBalance(String deviceId);

    void queryRiskList(String deviceId);
}
