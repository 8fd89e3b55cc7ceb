/*
 * Holds one withhold or subscription order record for display. SubscribeQueryResponse creates one
 * per entry of the query response and fills it through setters; the class is Serializable, so it
 * can be passed around as a whole. The order-time setter rewrites dashes to slashes, so stored
 * times match the "yyyy/MM/dd HH:mm:ss" pattern that WithholdHelper.isTimeCompareBig parses.
 */
package com.huawei.wallet.withhold.server;

import java.io.Serializable;

public class WithholdMerchantBean implements Serializable {
    /**
     * These are the order type values kept in orderType; SubscribeQueryResponse tags every query
     * result with 2.
     */
    public static final int SUBSCRIBE_ORDER = 2;
    public static final int WITHHOLD_ORDER = 1;
    private static final long serialVersionUID = 1;
    private String channel;
    private String merchantId;
    private String merchantName;
    private int orderType;
    private String orderTime;
    private String orderId;
    private String orderNo;
    private String productName;

    public WithholdMerchantBean() {
    }

    /**
     * This constructor assigns orderTime directly, so unlike setOrderTime it keeps any dashes as
     * they are.
     */
    public WithholdMerchantBean(String orderId, String orderTime, String orderNo, String merchantName) {
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.orderTime = orderTime;
        this.merchantName = merchantName;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    /**
     * The time is normalised on every set, so a value such as "x-y" is stored as "x/y".
     */
    public void setOrderTime(String orderTime) {
        this.orderTime = formatOrderTime(orderTime);
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * A null time passes through unchanged; every "-" in the string is replaced, not only the
     * first.
     */
    private String formatOrderTime(String orderTime) {
        if (orderTime == null) {
            return orderTime;
        }
        return orderTime.replace("-", "/");
    }

    /**
     * Returns the same value as serialVersionUID.
     */
    public static long getSerialversionuid() {
        return 1L;
    }
}
