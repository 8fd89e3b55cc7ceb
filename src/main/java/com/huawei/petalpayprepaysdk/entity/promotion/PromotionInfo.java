package com.huawei.petalpayprepaysdk.entity.promotion;

/**
 * A marketing activity offered with a payment type, read from the order's JSON.
 */
public class PromotionInfo extends BasePromotion
{
    private String activityId;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
