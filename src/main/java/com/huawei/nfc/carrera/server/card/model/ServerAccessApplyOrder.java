package com.huawei.nfc.carrera.server.card.model;

public class ServerAccessApplyOrder {
    private String applyTime;
    private String cardInfo;
    private String amount;
    private String aidCode;
    private String orderId;
    private String orderDesc;
    private String productId;
    private String currency;
    private String statusCode;
    private String channelCode;
    private String reserveData;
    private String errorCode;
    private String remark;
    private String merchantId;
    private String serviceType;
    private String userId;
    private String extra1;
    private String orderStatus;
    private String expireTime;
    private String feeAmount;
    private String payChannel;
    private String tradeNo;
    private String seqNo;
    private String ticketNo;
    private String deviceId;
    private String tokenSerial;
    private String orderType;

    public String getApplyTime() {
        return this.applyTime;
    }

    public String getCardInfo() {
        return this.cardInfo;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getAidCode() {
        return this.aidCode;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderDesc() {
        return this.orderDesc;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public String getReserveData() {
        return this.reserveData;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getExtra1() {
        return this.extra1;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getFeeAmount() {
        return this.feeAmount;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getTicketNo() {
        return this.ticketNo;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getTokenSerial() {
        return this.tokenSerial;
    }

    public String getOrderType() {
        return this.orderType;
    }

    /** Reads the fields of the same names; null for a null object. */
    public static ServerAccessApplyOrder fromJson(org.json.JSONObject json) {
        if (json == null) {
            return null;
        }
        ServerAccessApplyOrder item = new ServerAccessApplyOrder();
        item.applyTime = json.optString("applyTime", null);
        item.cardInfo = json.optString("cardInfo", null);
        item.amount = json.optString("amount", null);
        item.aidCode = json.optString("aidCode", null);
        item.orderId = json.optString("orderId", null);
        item.orderDesc = json.optString("orderDesc", null);
        item.productId = json.optString("productId", null);
        item.currency = json.optString("currency", null);
        item.statusCode = json.optString("statusCode", null);
        item.channelCode = json.optString("channelCode", null);
        item.reserveData = json.optString("reserveData", null);
        item.errorCode = json.optString("errorCode", null);
        item.remark = json.optString("remark", null);
        item.merchantId = json.optString("merchantId", null);
        item.serviceType = json.optString("serviceType", null);
        item.userId = json.optString("userId", null);
        item.extra1 = json.optString("extra1", null);
        item.orderStatus = json.optString("orderStatus", null);
        item.expireTime = json.optString("expireTime", null);
        item.feeAmount = json.optString("feeAmount", null);
        item.payChannel = json.optString("payChannel", null);
        item.tradeNo = json.optString("tradeNo", null);
        item.seqNo = json.optString("seqNo", null);
        item.ticketNo = json.optString("ticketNo", null);
        item.deviceId = json.optString("deviceId", null);
        item.tokenSerial = json.optString("tokenSerial", null);
        item.orderType = json.optString("orderType", null);
        return item;
    }
}
