/*
 * Recharge request that carries the IsoDep tag handle for the card alongside the same BaseRequest
 * argument mapping that RechargeRequest uses.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

import android.nfc.tech.IsoDep;

public class RechargeContactlessRequest extends BaseRequest {

    /**
     * Final and set only by the constructor; the request holds the caller's IsoDep reference, so
     * both refer to the same tag object.
     */
    private final IsoDep isoDep;
    private String merchantOrderId;
    private String cardNumber;

    public RechargeContactlessRequest(String appId, String chargeMode, String channelId, String deviceId, String cardRef, String cardSerial, String bankCode, String extInfo, String notifyUrl, IsoDep tagCard) {
        this.setIssuerId(appId);
        this.setAid(chargeMode);
        this.setProductType(cardRef);
        this.setPayChannel(channelId);
        this.setCplc(deviceId);
        this.setSeid(cardSerial);
        this.setBankId(bankCode);
        this.setDeviceModel(extInfo);
        this.setSeChipManuFacturer(notifyUrl);
        this.isoDep = tagCard;
    }

    public IsoDep getIsoDep() {
        return this.isoDep;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getMerchantOrderId() {
        return this.merchantOrderId;
    }
}
