/*
 * Plain data holder for one cashback promotion: an activity id, a status string, a display message
 * and an amount.
 */
package com.huawei.petalpayprepaysdk.entity.promotion;

public class CashbackInfo {

    /**
     * Stored as a primitive long, so an instance never filled in reports 0 rather than null; this
     * class fixes no unit for it.
     */
    private long activityAmt;

    private String activityId;

    private String promotionStatus;

    private String showMsg;

    public long getActivityAmt() {
        return activityAmt;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getPromotionStatus() {
        return promotionStatus;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setActivityAmt(long activityAmt) {
        this.activityAmt = activityAmt;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setPromotionStatus(String promotionStatus) {
        this.promotionStatus = promotionStatus;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
