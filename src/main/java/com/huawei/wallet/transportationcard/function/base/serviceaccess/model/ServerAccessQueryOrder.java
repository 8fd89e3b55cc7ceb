package com.huawei.wallet.transportationcard.function.base.serviceaccess.model;

import org.json.JSONObject;

/**
 * One order of the server's order query answer.
 */
public class ServerAccessQueryOrder {
    private String orderStatus;
    private String orderType;
    private String issuerId;
    private String productName;
    private String orderId;
    private String amount;
    private String cardNo;
    private String orderTime;
    private String currency;
    private String userId;
    private String transactionId;
    private String payType;
    private String rechargeStatus;

    public static ServerAccessQueryOrder fromJson(JSONObject obj) {
        ServerAccessQueryOrder order = new ServerAccessQueryOrder();
        order.fill(obj);
        return order;
    }

    protected void fill(JSONObject obj) {
        orderStatus = obj.optString("orderStatus", null);
        orderType = obj.optString("orderType", null);
        issuerId = obj.optString("issuerid", null);
        productName = obj.optString("productName", null);
        orderId = obj.optString("orderId", null);
        amount = obj.optString("amount", null);
        cardNo = obj.optString("cardNo", null);
        orderTime = obj.optString("orderTime", null);
        currency = obj.optString("currency", null);
        userId = obj.optString("userId", null);
        transactionId = obj.optString("transactionId", null);
        payType = obj.optString("payType", null);
        rechargeStatus = obj.optString("rechargeStatus", null);
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getUserId() {
        return userId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getPayType() {
        return payType;
    }

    public String getRechargeStatus() {
        return rechargeStatus;
    }
}
