/*
 * Declares queries for a fund's detail and history by fund code, plus a refresh.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

public interface IFundDetailPresenter {
    void queryFundDetail(String fundCode);

    void queryFundHistory(String fundCode, String deviceId);

    void refreshFundDetail();
}
