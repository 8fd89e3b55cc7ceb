/*
 * Recharge request whose constructor spreads nine arguments over inherited BaseRequest setters;
 * order, card and recharge-type details sit in local fields that their setters fill.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class RechargeRequest extends BaseRequest {

    private String cardNo = null;
    private String orderNo = null;
    /**
     * Primitive, so it reads 0 until setRechargeType is called.
     */
    private int rechargeType;
    private String cardSerial;
    private String notifyUrl;

    /**
     * Mapping: appId to setIssuerId, chargeMode to setAid, cardRef to setProductType, channelId to
     * setPayChannel, deviceId to setCplc, cardSerial to setSeid, bankCode to setBankId, extInfo to
     * setDeviceModel, notifyUrl to setSeChipManuFacturer. The local cardSerial and notifyUrl
     * fields stay null until their setters run.
     */
    public RechargeRequest(String appId, String chargeMode, String channelId, String deviceId, String cardRef, String cardSerial, String bankCode, String extInfo, String notifyUrl) {
        this.setIssuerId(appId);
        this.setAid(chargeMode);
        this.setProductType(cardRef);
        this.setPayChannel(channelId);
        this.setCplc(deviceId);
        this.setSeid(cardSerial);
        this.setBankId(bankCode);
        this.setDeviceModel(extInfo);
        this.setSeChipManuFacturer(notifyUrl);
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public String getCardSerial() {
        return this.cardSerial;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public int getRechargeType() {
        return this.rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }
}
