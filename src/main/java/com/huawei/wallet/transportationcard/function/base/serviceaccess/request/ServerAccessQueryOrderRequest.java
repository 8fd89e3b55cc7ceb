/*
 * Order query request: identity fields go through the inherited setters in the constructor, while
 * card id, order type, partner id, refund flag and query type are set later.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessQueryOrderRequest extends ServerAccessBaseRequest {
    public static final String TYPE_CODE_0 = "0";

    public static final String TYPE_CODE_1 = "1";

    public String cardId;

    public String orderType;

    public String partnerId;

    /**
     * Stays null unless setRefundFlag is called.
     */
    public String refundFlag = null;

    /**
     * queryType is private, unlike the other fields, and is reached only through its accessors.
     */
    private String queryType;

    /**
     * Arguments map in order to issuer id, cplc, applet aid, device model and chip manufacturer.
     */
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

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
