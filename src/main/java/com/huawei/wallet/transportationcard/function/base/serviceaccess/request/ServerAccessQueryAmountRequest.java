/*
 * Amount query request with two ways to build it: a nine-argument constructor that fills inherited
 * identity fields and local query fields, and an empty one that leaves everything for setters.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessQueryAmountRequest extends ServerAccessBaseRequest {
    public String cardId = null;

    public String cardType;

    public String channel = null;

    public String countryCode;

    public String flag = null;

    /**
     * setOrderId and getOrderId in this class read and write this orderId field.
     */
    public String orderId = null;

    /**
     * Argument order is mixed: the first goes to issuer id, the second to fourth to flag, cardId
     * and channel, the fifth to orderId, then cplc, applet aid, device model and chip
     * manufacturer.
     */
    public ServerAccessQueryAmountRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        setIssuerId(str);
        setCplc(str6);
        setAppletAid(str7);
        setDeviceModel(str8);
        setSeChipManuFacturer(str9);
        this.flag = str2;
        this.cardId = str3;
        this.channel = str4;
        this.orderId = str5;
    }

    /**
     * Leaves every field null, including cardType and countryCode, which neither constructor sets.
     */
    public ServerAccessQueryAmountRequest() {
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
