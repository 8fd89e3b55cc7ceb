/*
 * Carries a charging cashback reply: a list of per-item reward entries, a detail link string and a
 * total cashback amount held as a long. Values pass through the setters and come back from the
 * getters unchanged.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.common.ChargeCashbackRewardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ChargeCashbackResponse extends HuaweiCardBaseResponse {

    /**
     * Returned as stored, so a list that was never set comes back as null rather than as an empty
     * list.
     */
    private List<ChargeCashbackRewardInfo> chargeCashbackRewardItems;

    private String detailUrl;

    /**
     * As a primitive long this defaults to 0 when unset, which cannot be told apart from a real
     * zero total.
     */
    private long totalCashBack;

    public List<ChargeCashbackRewardInfo> getChargeCashbackRewardItems() {
        return this.chargeCashbackRewardItems;
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public long getTotalCashBack() {
        return this.totalCashBack;
    }

    public void setChargeCashbackRewardItems(List<ChargeCashbackRewardInfo> chargeCashbackRewardItems) {
        this.chargeCashbackRewardItems = chargeCashbackRewardItems;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setTotalCashBack(long totalCashBack) {
        this.totalCashBack = totalCashBack;
    }
}
