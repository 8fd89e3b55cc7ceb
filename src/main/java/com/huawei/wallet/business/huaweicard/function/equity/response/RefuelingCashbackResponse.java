/*
 * Holds a refuelling cashback reply shaped like the charging one: a list of
 * RefuelCashbackRewardInfo items, a detail link string and a long total. Values pass through the
 * setters and getters unchanged.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.common.RefuelCashbackRewardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class RefuelingCashbackResponse extends HuaweiCardBaseResponse {

    /**
     * Returned as stored, so a list that was never set comes back as null rather than as an empty
     * list.
     */
    private List<RefuelCashbackRewardInfo> refuelCashbackRewardItems;

    private String detailUrl;

    /**
     * Defaults to 0 when unset, the same value as a genuine zero total.
     */
    private long totalCashBack;

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public List<RefuelCashbackRewardInfo> getRefuelCashbackRewardItems() {
        return this.refuelCashbackRewardItems;
    }

    public long getTotalCashBack() {
        return this.totalCashBack;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setRefuelCashbackRewardItems(List<RefuelCashbackRewardInfo> refuelCashbackRewardItems) {
        this.refuelCashbackRewardItems = refuelCashbackRewardItems;
    }

    public void setTotalCashBack(long totalCashBack) {
        this.totalCashBack = totalCashBack;
    }
}
