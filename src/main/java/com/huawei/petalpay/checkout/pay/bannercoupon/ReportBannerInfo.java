/*
 * Carries banner, activity, coupon type and batch identifiers for reporting, and turns them into a
 * one-entry map whose value is the whole object written as JSON.
 */
package com.huawei.petalpay.checkout.pay.bannercoupon;

import com.google.gson.GsonBuilder;
import com.huawei.petalpay.userapi.api.bi.ReportData;

import java.util.LinkedHashMap;

/**
 * 上报的优惠券入口
 *
 */
public class ReportBannerInfo implements ReportData {
    /**
     * The only key toReportMap writes.
     */
    private static final String KEY_BANNER_INFO = "bannerInfo";

    /**
     * bannerId
     */
    private String bannerId;

    /**
     * activityId
     */
    private String activityId;

    /**
     * couponType
     */
    private String couponType;

    /**
     * batchNo
     */
    private String batchNo;

    public String getActivityId() {
        return activityId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    @Override
    public LinkedHashMap<String, String> toReportMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Gson serializes the instance fields and skips the static key constant; a default builder
        // also leaves out any field that is still null. For example, bannerId
        // "PayResultCouponBanner" and activityId "a1" with the rest unset give
        // {"bannerId":"PayResultCouponBanner","activityId":"a1"}.
        map.put(KEY_BANNER_INFO, new GsonBuilder().create().toJson(this));
        return map;
    }
}
