package com.huawei.server.uniwallet.request;

/**
 * Asks for the geofence settings of one card, or of all cards without a card identity.
 */
public class QuerySpecificFenceConfigRequest extends BaseLibCardServerBaseRequest {
    private String cardIdentify;

    public String getCardIdentify() {
        return cardIdentify;
    }

    public void setCardIdentify(String cardIdentify) {
        this.cardIdentify = cardIdentify;
    }
}
