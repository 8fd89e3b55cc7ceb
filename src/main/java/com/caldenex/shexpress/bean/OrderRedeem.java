/*
 * Carries an order's id, price, bought amount and product name, all kept as Strings. Its fields
 * match PayOrder except that orderPrice is a String here and a double there. Moving a price
 * between the two classes therefore needs parsing or formatting.
 */
package com.caldenex.shexpress.bean;

public class OrderRedeem extends BaseBean {
    private static final long serialVersionUID = 8333789128202097871L;
    private String orderId;
    private String orderPrice;
    private String prodBuyAmt;
    private String prodName;

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderPrice() {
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

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setProdBuyAmt(String prodBuyAmt) {
        this.prodBuyAmt = prodBuyAmt;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
