/*
 * Holds a parsed cash-back bill query result: a list of trade cash-back entries, a list of
 * withdrawal entries and a next start index string. Gson maps the two lists from the keys named in
 * their annotations. The getter for the index returns an empty string when no index was received.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackTradeInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackWithDrawInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * [返现账单查询返回]
 * 华为卡产品 返现计划功能项 返现账单查询返回类
 */
@KeepNotProguard
public class CashBackBillQueryResponse extends HuaweiCardBaseResponse {
    /**
     * 下一次列表起始下标
     */
    private String nextBeginIndex;

    /**
     * 交易返现信息
     */
    @SerializedName(value = "tradeInfos")
    private List<CashBackTradeInfo> tradeInfos;

    /**
     * 返现提现信息
     */
    @SerializedName(value = "withDrawInfo")
    private List<CashBackWithDrawInfo> withDrawInfo;

    public String getNextBeginIndex() {
        // Returning an empty string instead of null lets callers compare or test the value without
        // a null check, while the setter still accepts null.
        if (nextBeginIndex == null) {
            return "";
        }
        return nextBeginIndex;
    }

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }

    public List<CashBackTradeInfo> getTradeInfos() {
        return tradeInfos;
    }

    public void setTradeInfos(List<CashBackTradeInfo> tradeInfos) {
        this.tradeInfos = tradeInfos;
    }

    public List<CashBackWithDrawInfo> getWithDrawInfo() {
        return withDrawInfo;
    }

    public void setWithDrawInfo(List<CashBackWithDrawInfo> withDrawInfo) {
        this.withDrawInfo = withDrawInfo;
    }
}
