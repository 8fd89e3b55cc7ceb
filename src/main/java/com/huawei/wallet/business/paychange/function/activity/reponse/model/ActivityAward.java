/*
 * Describes one award entry inside ActivityAwardQueryResponse's list. It holds the entry's id,
 * type, amount, title, merchant, present and expiry times and the account type it is received
 * into, each as a String with a plain getter and setter.
 */
package com.huawei.wallet.business.paychange.function.activity.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ActivityAward
{
    private String activityTitle;

    /**
     * The amount is text rather than a number, so callers must parse it before arithmetic and
     * decide how to treat null or malformed values.
     */
    private String amount;

    private String awardId;

    private String awardType;

    /**
     * Times are kept as Strings with no parsing here, so their format is whatever the reply holds.
     */
    private String expiredTime;

    private String merchantName;

    private String presentTime;

    /**
     * Has the same name and type as ActivityAwardQueryRequest.receiveAccountType, the filter sent
     * when querying awards.
     */
    private String receiveAccountType;

    public String getActivityTitle()
    {
        return this.activityTitle;
    }

    public String getAmount()
    {
        return this.amount;
    }

    public String getAwardId()
    {
        return this.awardId;
    }

    public String getAwardType()
    {
        return this.awardType;
    }

    public String getExpiredTime()
    {
        return this.expiredTime;
    }

    public String getMerchantName()
    {
        return this.merchantName;
    }

    public String getPresentTime()
    {
        return this.presentTime;
    }

    public String getReceiveAccountType()
    {
        return this.receiveAccountType;
    }

    public void setActivityTitle(String activityTitle)
    {
        this.activityTitle = activityTitle;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setAwardId(String awardId)
    {
        this.awardId = awardId;
    }

    public void setAwardType(String awardType)
    {
        this.awardType = awardType;
    }

    public void setExpiredTime(String expiredTime)
    {
        this.expiredTime = expiredTime;
    }

    public void setMerchantName(String merchantName)
    {
        this.merchantName = merchantName;
    }

    public void setPresentTime(String presentTime)
    {
        this.presentTime = presentTime;
    }

    public void setReceiveAccountType(String receiveAccountType)
    {
        this.receiveAccountType = receiveAccountType;
    }
}
