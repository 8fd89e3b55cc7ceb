/*
 * Holds one product's offline state for a bank. It has two flag fields, whether the product is
 * offline and whether it has a transfer period, plus the announcement text for each case. The
 * flags are strings rather than booleans, so readers must compare their text themselves.
 * QueryAllFinanceAccountResponse carries a list of these.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ProductOfflineNotice {

    /**
     * 银行ID
     */
    private String bankId;

    /**
     * 产品是否下线
     */
    private String isOffline;

    /**
     * 产品是否有转移时间
     */
    private String isTransPeriod;

    /**
     * 下线公告
     */
    private String offlineAnnounce;

    /**
     * 转移期间公告
     */
    private String transPeriodAnno;

    public String getBankId() {
        return bankId;
    }

    /**
     * Returned exactly as stored; no conversion to a boolean happens here.
     */
    public String getIsOffline() {
        return isOffline;
    }

    public String getIsTransPeriod() {
        return isTransPeriod;
    }

    public String getOfflineAnnounce() {
        return offlineAnnounce;
    }

    public String getTransPeriodAnno() {
        return transPeriodAnno;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setIsOffline(String isOffline) {
        this.isOffline = isOffline;
    }

    public void setIsTransPeriod(String isTransPeriod) {
        this.isTransPeriod = isTransPeriod;
    }

    public void setOfflineAnnounce(String offlineAnnounce) {
        this.offlineAnnounce = offlineAnnounce;
    }

    public void setTransPeriodAnno(String transPeriodAnno) {
        this.transPeriodAnno = transPeriodAnno;
    }
}
