/*
 * Plain bean describing one activity award. Each of its eight fields is a String with a getter and
 * a setter, nothing is derived or validated, and all fields start null.
 */
package com.huawei.petalpay.usercommon.base.http.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class ActivityAward {
    /**
     * 活动名称
     */
    private String activityTitle;

    /**
     * 金额
     */
    private String amount;

    /**
     * 礼品ID
     */
    private String awardId;

    /**
     * 礼品类型
     */
    private String awardType;

    /**
     * 失效时间
     */
    private String expiredTime;

    /**
     * 商户名称
     */
    private String merchantName;

    /**
     * 派发时间
     */
    private String presentTime;

    /**
     * 领取方式
     */
    private String receiveAccountType;

    public String getActivityTitle() {
        return activityTitle;
    }

    /**
     * Returns the amount exactly as stored, as text. No scale, currency or numeric parsing is
     * applied here.
     */
    public String getAmount() {
        return amount;
    }

    public String getAwardId() {
        return awardId;
    }

    public String getAwardType() {
        return awardType;
    }

    /**
     * Returns the expiry time as raw text. Its format is not checked, so callers must parse it
     * themselves.
     */
    public String getExpiredTime() {
        return expiredTime;
    }

    public String getMerchantName() {
        return merchantName;
    }

    /**
     * Returns the dispatch time as raw text, unparsed like the expiry time.
     */
    public String getPresentTime() {
        return presentTime;
    }

    public String getReceiveAccountType() {
        return receiveAccountType;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    /**
     * Accepts any string, including null or a value that is not a number.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPresentTime(String presentTime) {
        this.presentTime = presentTime;
    }

    public void setReceiveAccountType(String receiveAccountType) {
        this.receiveAccountType = receiveAccountType;
    }
}
