/*
 * Describes one coupon on top of the inherited number and display message: its number, type,
 * amount and validity window, with both ends of the window kept as unparsed strings. toString
 * renders only this class's own five fields.
 */
package com.huawei.petalpayprepaysdk.entity.promotion;

public class CouponInfo extends BasePromotion
{
    private String couponNo;

    private String couponType;

    /**
     * Primitive long, so a coupon that was never given an amount reads as 0.
     */
    private long couponAmount;

    private String effectiveTime;

    private String expireTime;

    public long getCouponAmount() {
        return couponAmount;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setCouponAmount(long couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * The inherited number and showMsg are left out, and couponAmount is quoted like the string
     * fields; for example, an amount of 500 prints as couponAmount='500'.
     */
    @Override
    public String toString() {
        return "CouponInfo{" +
                "couponNo='" + couponNo + '\'' +
                ", couponType='" + couponType + '\'' +
                ", couponAmount='" + couponAmount + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                '}';
    }
}
