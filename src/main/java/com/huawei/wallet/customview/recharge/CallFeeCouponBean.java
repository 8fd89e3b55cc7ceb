/*
 * Carries the coupon list returned for a call-fee recharge, together with two separately stored
 * identifiers, sceneId and senceId, each with its own getter and setter and no link between them.
 */
package com.huawei.wallet.customview.recharge;

import java.util.List;

/**
 * 话费充值优惠券列表
 */
public class CallFeeCouponBean {

    private String sceneId;
    private String senceId;

    /**
     * 可用优惠券列表
     */
    private List<MatchedCouponBean> matchedCoupons;

    /**
     * Returns the stored list reference itself, which is null until the setter is called.
     */
    public List<MatchedCouponBean> getMatchedCoupons() {
        return matchedCoupons;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSenceId() {
        return senceId;
    }

    public void setMatchedCoupons(List<MatchedCouponBean> matchedCoupons) {
        this.matchedCoupons = matchedCoupons;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSenceId(String senceId) {
        this.senceId = senceId;
    }

}
