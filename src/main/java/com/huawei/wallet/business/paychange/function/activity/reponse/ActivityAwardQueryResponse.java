/*
 * Holds the reply to an award query, the type ActivityServiceImpl.queryAward reads its response
 * into: a list of ActivityAward entries plus a receivedBalance value.
 */
package com.huawei.wallet.business.paychange.function.activity.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ActivityAwardQueryResponse extends PayChangeResponse
{
    private List<ActivityAward> activityAwardList;

    /**
     * A String like ActivityAward.amount, so any numeric use needs parsing by the caller,
     * including a plan for null.
     */
    private String receivedBalance;

    public List<ActivityAward> getActivityAwardList()
    {
        return this.activityAwardList;
    }

    public String getReceivedBalance()
    {
        return this.receivedBalance;
    }

    public void setActivityAwardList(List<ActivityAward> activityAwardList)
    {
        this.activityAwardList = activityAwardList;
    }

    public void setReceivedBalance(String receivedBalance)
    {
        this.receivedBalance = receivedBalance;
    }
}
