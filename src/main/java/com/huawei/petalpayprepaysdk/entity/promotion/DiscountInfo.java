/*
 * Plain data holder for one discount promotion: activity id, activity type, promotion status and
 * an amount.
 */
package com.huawei.petalpayprepaysdk.entity.promotion;

public class DiscountInfo {

    /**
     * Defaults to 0 when unset; activityType is free text, and the setter does not check it
     * against the promotion type constants in PayConstant.
     */
    private long activityAmt;

    private String activityId;

    private String activityType;

    private String promotionStatus;

    public long getActivityAmt() {
        return activityAmt;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getPromotionStatus() {
        return promotionStatus;
    }

    public void setActivityAmt(long activityAmt) {
        this.activityAmt = activityAmt;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setPromotionStatus(String promotionStatus) {
        this.promotionStatus = promotionStatus;
    }
}
