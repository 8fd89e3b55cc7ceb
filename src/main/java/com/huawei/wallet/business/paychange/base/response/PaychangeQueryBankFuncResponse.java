package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 存管相关功能
 *
 */
@KeepNotProguard
public class PaychangeQueryBankFuncResponse extends PayChangeResponse {
    /**
     * Both support flags are strings, not booleans, so callers must compare them against expected
     * string values. Either may be null if absent.
     */
    private String isSupportDeposit;

    private String isSupportFund;

    /**
     * @return the isSupportDeposit
     */
    public String getIsSupportDeposit() {
        return isSupportDeposit;
    }

    /**
     * @param isSupportDeposit the isSupportDeposit to set
     */
    public void setIsSupportDeposit(String isSupportDeposit) {
        this.isSupportDeposit = isSupportDeposit;
    }

    /**
     * @return the isSupportFund
     */
    public String getIsSupportFund() {
        return isSupportFund;
    }

    /**
     * @param isSupportFund the isSupportFund to set
     */
    public void setIsSupportFund(String isSupportFund) {
        this.isSupportFund = isSupportFund;
    }
}
