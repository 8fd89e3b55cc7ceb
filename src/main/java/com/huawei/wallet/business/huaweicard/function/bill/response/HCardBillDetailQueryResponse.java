/*
 * Holds one page of bill-detail results: the trade list and the cursor for the next page.
 * BillCurrentTask appends later pages' trades into the first response's list and copies each new
 * cursor over, so one instance can hold several pages.
 */
package com.huawei.wallet.business.huaweicard.function.bill.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HCardBillDetailQueryResponse extends HuaweiCardBaseResponse {
    private String nextBeginIndex;

    private List<TradeInfo> tradeInfos;

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }

    public String getNextBeginIndex() {
        return nextBeginIndex;
    }

    public void setTradeInfos(List<TradeInfo> tradeInfos) {
        this.tradeInfos = tradeInfos;
    }

    public List<TradeInfo> getTradeInfos() {
        return tradeInfos;
    }
}
