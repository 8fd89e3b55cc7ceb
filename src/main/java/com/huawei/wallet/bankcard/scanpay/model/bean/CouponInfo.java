/*
 * Holds one coupon option for a scan payment as plain string fields, and provides a factory for
 * the placeholder entry that stands for choosing no coupon.
 */
package com.huawei.wallet.bankcard.scanpay.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * 功能描述:优惠券信息
 *
 */
@KeepNotProguard
public class CouponInfo {
    private String type;

    private String spnsrId;

    private String id;

    private String desc;

    private String addnInfo;

    private String offstAmt; // 优惠金额

    // 此处使用type值为-99代表不使用优惠券
    public static final String NOT_USE_TYPE = "-99";

    /**
     * Builds the no-coupon choice. Its type is NOT_USE_TYPE so it can be told apart from real
     * coupons, and its offset amount is "0" so it takes nothing off the price. Its description is
     * the localized string resource named not_use_temporarily. The id, sponsor and additional info
     * stay null.
     */
    public static CouponInfo createNotUseCouponInfo() {
        CouponInfo notUseCoupon = new CouponInfo();
        notUseCoupon.setType(NOT_USE_TYPE);
        notUseCoupon.setOffstAmt("0");
        notUseCoupon.setDesc(ResourceUtil.getStringByName("not_use_temporarily"));
        return notUseCoupon;
    }

    public String getAddnInfo() {
        return addnInfo;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getOffstAmt() {
        return offstAmt;
    }

    public String getSpnsrId() {
        return spnsrId;
    }

    public String getType() {
        return type;
    }

    public void setAddnInfo(String addnInfo) {
        this.addnInfo = addnInfo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOffstAmt(String offstAmt) {
        this.offstAmt = offstAmt;
    }

    public void setSpnsrId(String spnsrId) {
        this.spnsrId = spnsrId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
