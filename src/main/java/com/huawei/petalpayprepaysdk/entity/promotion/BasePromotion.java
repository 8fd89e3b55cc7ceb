/*
 * Shared base for promotion records, holding a number string and a display message; CouponInfo
 * extends it, so coupons inherit both fields.
 */
package com.huawei.petalpayprepaysdk.entity.promotion;

public class BasePromotion
{
    private String number;

    private String showMsg;

    public String getNumber() {
        return number;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
