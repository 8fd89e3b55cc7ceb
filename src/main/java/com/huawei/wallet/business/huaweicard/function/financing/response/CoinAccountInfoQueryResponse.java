/*
 * Response object that FinancialServiceImpl.queryCoinAccountInfo returns for the
 * "hcard.coin.account.query" call; HCardRestClientRequest.doRestClientRequest receives this class
 * as its target type. It holds the coin account info, a list of FinancialBindCard entries and an
 * open-account flag next to the fields inherited from HuaweiCardBaseResponse, and each getter and
 * setter passes its reference straight through with no copy or check.
 */
package com.huawei.wallet.business.huaweicard.function.financing.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.financing.entity.CoinAccountInfo;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialBindCard;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinAccountInfoQueryResponse extends HuaweiCardBaseResponse {
    private CoinAccountInfo coinAccountInfo;
    /**
     * Stays null until setFinancialBindCards is called, so callers should null-check before
     * iterating.
     */
    private List<FinancialBindCard> financialBindCards;
    /**
     * Kept as a String, not a boolean, with no default value here, so it reads as null until it is
     * set.
     */
    private String isOpenAccount;

    public CoinAccountInfo getCoinAccountInfo() {
        return coinAccountInfo;
    }

    public List<FinancialBindCard> getFinancialBindCards() {
        return financialBindCards;
    }

    public String getIsOpenAccount() {
        return isOpenAccount;
    }

    public void setCoinAccountInfo(CoinAccountInfo coinAccountInfo) {
        this.coinAccountInfo = coinAccountInfo;
    }

    public void setFinancialBindCards(List<FinancialBindCard> financialBindCards) {
        this.financialBindCards = financialBindCards;
    }

    public void setIsOpenAccount(String isOpenAccount) {
        this.isOpenAccount = isOpenAccount;
    }
}
