/*
 * Carries an order's id, price, bought amount and product name. orderPrice is a primitive double
 * that reads 0.0 until set, while the String fields read null. prodBuyAmt stays a String even
 * though it holds an amount.
 */
package com.caldenex.shexpress.bean;

public class PayOrder extends BaseBean {
    private static final long serialVersionUID = -8350162529658158091L;
    private String orderId;
    private double orderPrice;
    private String prodBuyAmt;
    private String prodName;

    public String getOrderId() {
        return this.orderId;
    }

    public double getOrderPrice() {
        return this.orderPrice;
    }

    public String getProdBuyAmt() {
        return this.prodBuyAmt;
    }

    public String getProdName() {
        return this.prodName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setProdBuyAmt(String prodBuyAmt) {
        this.prodBuyAmt = prodBuyAmt;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
