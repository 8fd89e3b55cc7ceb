package com.huawei.wallet.newmessage.server.bean;

/**
 * One coupon order of an order record (OrderRecordBean); the amount is kept as text.
 */
public class CouponOrderBean {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
