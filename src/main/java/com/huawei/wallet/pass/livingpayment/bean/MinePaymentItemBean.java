/*
 * Holds one row of the living-payment section list, either a title header or a payment entry with
 * a name, a number and an int resource id; it only stores what callers set and checks nothing.
 */
package com.huawei.wallet.pass.livingpayment.bean;

/**
 * 生活缴费分区列表的data模型类型
 */
public class MinePaymentItemBean {

    /**
     * Marks the row as a header; its setter is named setIsTitle, not setTitle, which sets the
     * header text instead.
     */
    private boolean isTitle;

    private String title;

    private String paymentName;

    private String number;

    private int resId;

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
