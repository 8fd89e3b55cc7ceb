/*
 * Holds the reply to an activity account bill query; ActivityServiceImpl.queryAccountBill reads
 * its response into this class. Income and withdrawal records arrive as two separate lists, and
 * nextBeginIndex carries the position for fetching the following page.
 */
package com.huawei.wallet.business.paychange.function.activity.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityTradeInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ActivityAccountBillQueryResponse extends PayChangeResponse
{
    /**
     * No default is assigned, so this list stays null unless the reply or a caller sets it.
     */
    private List<ActivityTradeInfo> incomeTradeInfo;

    /**
     * Has the same String type as ActivityAccountBillQueryRequest.beginIndex, so it can be passed
     * to setBeginIndex unchanged to ask for the next page.
     */
    private String nextBeginIndex;

    private List<ActivityTradeInfo> withdrawTradeInfo;

    public List<ActivityTradeInfo> getIncomeTradeInfo()
    {
        return this.incomeTradeInfo;
    }

    public String getNextBeginIndex()
    {
        return this.nextBeginIndex;
    }

    public List<ActivityTradeInfo> getWithdrawTradeInfo()
    {
        return this.withdrawTradeInfo;
    }

    public void setIncomeTradeInfo(List<ActivityTradeInfo> incomeTradeInfo)
    {
        this.incomeTradeInfo = incomeTradeInfo;
    }

    public void setNextBeginIndex(String nextBeginIndex)
    {
        this.nextBeginIndex = nextBeginIndex;
    }

    public void setWithdrawTradeInfo(List<ActivityTradeInfo> withdrawTradeInfo)
    {
        this.withdrawTradeInfo = withdrawTradeInfo;
    }
}
