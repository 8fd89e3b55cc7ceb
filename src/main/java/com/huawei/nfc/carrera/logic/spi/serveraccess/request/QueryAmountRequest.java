/*
 * Builds an amount-query request. The constructor stores four values in its own fields and passes
 * the other five to inherited BaseRequest setters; read-only getters return the local ones.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class QueryAmountRequest extends BaseRequest {

    private String merchantId = null;
    private String orderId = null;
    private String cardNo = null;
    private String cardType = null;

    /**
     * Positional mapping: appId to setIssuerId, cardSerial to setCplc, cardRef to setAid, cardAid
     * to setDeviceModel, callbackUrl to setSeChipManuFacturer.
     */
    public QueryAmountRequest(String appId, String merchantId, String orderId, String cardNo, String cardType, String cardSerial, String cardRef, String cardAid, String callbackUrl) {
        this.setIssuerId(appId);
        this.setCplc(cardSerial);
        this.setAid(cardRef);
        this.setDeviceModel(cardAid);
        this.setSeChipManuFacturer(callbackUrl);
        this.merchantId = merchantId;
        this.cardNo = cardNo;
        this.orderId = orderId;
        this.cardType = cardType;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCardType() {
        return this.cardType;
    }
}
