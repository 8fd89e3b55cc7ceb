/*
 * Base class for promotion beans that holds a count, a display message and a recommended flag. It
 * is Serializable, so subclasses such as CouponInfo inherit serialization.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import java.io.Serializable;

/**
 * 优惠基类
 */
public class BasePromotion implements Serializable {
    /**
     * 优惠的个数，当前优惠券张数
     */
    private int number;
    /**
     * 显示信息,比如：所有 包邮国内免运费（优惠234567分）
     */
    private String showMsg;
    private boolean isRec;

    /**
     * Fixed explicitly so that serialized instances stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -8831662635242960765L;

    public int getNumber() {
        return number;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public boolean isRec() {
        return isRec;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRec(boolean isRec) {
        this.isRec = isRec;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
