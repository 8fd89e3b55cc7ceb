/*
 * Holds the result of creating an order: the order id, the product, an EAccount and two separate
 * lists of PayCard entries. It only stores and returns these values through getters and setters,
 * with no checks. Any field stays null until it is set, and the two card lists are not related to
 * each other anywhere in this class.
 */
package com.caldenex.shexpress.bean;

import java.util.List;

public class AddOrder extends BaseBean {
    private static final long serialVersionUID = -6189537340870793328L;
    private List<PayCard> cardFirst;
    private List<PayCard> cardList;
    private EAccount eaccounts;
    private String orderId;
    private Product product;

    public List<PayCard> getCardFirst() {
        return this.cardFirst;
    }

    public List<PayCard> getCardList() {
        return this.cardList;
    }

    public EAccount getEaccounts() {
        return this.eaccounts;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public Product getProduct() {
        return this.product;
    }

    public void setCardFirst(List<PayCard> cardFirst) {
        this.cardFirst = cardFirst;
    }

    public void setCardList(List<PayCard> cardList) {
        this.cardList = cardList;
    }

    public void setEaccounts(EAccount eaccounts) {
        this.eaccounts = eaccounts;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
