package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessQueryOrderRequest extends ServerAccessBaseRequest {
    /**
     * String type codes. orderType is a plain string, and this class never checks it against these
     * values.
     */
    public static final String TYPE_CODE_0 = "0";

    public static final String TYPE_CODE_1 = "1";

    public String cardId;

    public String orderType;

    public String partnerId;

    /**
     * Explicitly null until setRefundFlag is called. The constructor does not set cardId,
     * orderType or partnerId either.
     */
    public String refundFlag = null;

    private String queryType;

    public ServerAccessQueryOrderRequest(String str, String str2, String str3, String str4, String str5) {
        setIssuerId(str);
        setCplc(str2);
        setAppletAid(str3);
        setDeviceModel(str4);
        setSeChipManuFacturer(str5);
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getRefundFlag() {
        return this.refundFlag;
    }

    public void setCardId(String str) {
        this.cardId = str;
    }

    public void setRefundFlag(String str) {
        this.refundFlag = str;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setOrderType(String str) {
        this.orderType = str;
    }

    public void setPartnerId(String str) {
        this.partnerId = str;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
