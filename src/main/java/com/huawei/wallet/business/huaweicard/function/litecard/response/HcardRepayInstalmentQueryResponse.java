/*
 * Reply of a repay instalment query, holding a list of RepayInstalmentInfo entries on top of
 * HuaweiCardBaseResponse.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HcardRepayInstalmentQueryResponse extends HuaweiCardBaseResponse {
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<RepayInstalmentInfo> periodInfo;

    public HcardRepayInstalmentQueryResponse() {
    }

    public List<RepayInstalmentInfo> getPeriodInfo() {
        return this.periodInfo;
    }

    public void setPeriodInfo(List<RepayInstalmentInfo> periodInfo) {
        this.periodInfo = periodInfo;
    }
}
