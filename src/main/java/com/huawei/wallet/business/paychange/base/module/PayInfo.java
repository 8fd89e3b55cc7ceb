/*
 * Holds the seventeen string fields of one payment request: amount and currency, merchant and
 * sub-merchant ids and names, order and trade type, product name, request id, user id and IP,
 * device model, timestamp, callback URL, and a signature with its type. There is no constructor
 * and no validation, so every field starts null and takes any value. Getters and setters only read
 * and assign. Amount and timestamp are strings, so nothing here parses or range-checks them.
 */
package com.huawei.wallet.business.paychange.base.module;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayInfo {
    /**
     * The amount is kept as text exactly as set, so its format and unit depend on the caller.
     */
    private String amount;
    private String currency;
    private String deviceModel;
    private String merId;
    private String merName;
    private String orderType;
    private String productName;
    private String requestId;
    /**
     * sign is stored as given and never computed or checked here, so changing other fields after
     * setting it does not update it.
     */
    private String sign;
    private String signType;
    private String subMerId;
    private String subMerName;
    private String timeStamp;
    private String tradeType;
    private String userId;
    private String userIp;
    /**
     * The callback URL is stored as given and is not checked for form or scheme.
     */
    private String callbackURL;

    public String getAmount() {
        return amount;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getMerId() {
        return merId;
    }

    public String getMerName() {
        return merName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getProductName() {
        return productName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getSubMerId() {
        return subMerId;
    }

    public String getSubMerName() {
        return subMerName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSubMerId(String subMerId) {
        this.subMerId = subMerId;
    }

    public void setSubMerName(String subMerName) {
        this.subMerName = subMerName;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }
}
