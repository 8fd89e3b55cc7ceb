/*
 * Holds a cache timeout and a list of CashInstallmentInfo entries on top of the base response. The
 * list is kept by reference, so changes made through the getter's result show in this object.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.model.CashInstallmentInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CashInstallmentQualificationResponse extends HuaweiCardBaseResponse {
    /**
     * Plain int, so it reads 0 when never set; no unit is fixed in this class.
     */
    private int cacheTimeout;
    private List<CashInstallmentInfo> cashInstalmentInfos;

    public int getCacheTimeout() {
        return this.cacheTimeout;
    }

    /**
     * The accessor names are singular while the field is plural; both accessors reach the same
     * list.
     */
    public List<CashInstallmentInfo> getCashInstalmentInfo() {
        return this.cashInstalmentInfos;
    }

    public void setCacheTimeout(int cacheTimeout) {
        this.cacheTimeout = cacheTimeout;
    }

    public void setCashInstalmentInfo(List<CashInstallmentInfo> cashInstalmentInfo) {
        this.cashInstalmentInfos = cashInstalmentInfo;
    }
}
