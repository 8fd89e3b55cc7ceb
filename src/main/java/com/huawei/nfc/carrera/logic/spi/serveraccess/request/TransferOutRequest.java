/*
 * Transfer-out request. The constructor keeps orderId and the extInfo value locally and sends six
 * arguments to inherited BaseRequest setters; amount, remark and type are set afterwards.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class TransferOutRequest extends BaseRequest {

    private String cardSerial;
    private String channel;
    private String payerId;
    private String transferAmount;
    private String orderId;
    private String remark;
    private String transferType;

    /**
     * extInfo is stored as payerId. The rest map as appId to setIssuerId, chargeMode to setCplc,
     * channelId to setAid, deviceId to setSeChipManuFacturer, cardSerial to setDeviceModel and
     * bankCode to setProductType. The local cardSerial and channel fields have no setter here, so
     * getCardSerial and getChannel return null.
     */
    public TransferOutRequest(String orderId, String appId, String chargeMode, String channelId, String deviceId, String cardSerial, String bankCode, String extInfo) {
        this.orderId = orderId;
        this.payerId = extInfo;
        this.setIssuerId(appId);
        this.setCplc(chargeMode);
        this.setAid(channelId);
        this.setSeChipManuFacturer(deviceId);
        this.setDeviceModel(cardSerial);
        this.setProductType(bankCode);
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPayerId() {
        return this.payerId;
    }

    public String getCardSerial() {
        return this.cardSerial;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getTransferAmount() {
        return this.transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTransferType() {
        return this.transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }
}
