/*
 * Plain data holder with eleven fields: request id, channel and channel page, transaction type, a
 * temporary token, three card fields, a bank code, a DeviceInfo and a contract upgrade flag.
 * Unlike the other request types in this package tree it extends no base class, so it carries only
 * the fields declared here. No setter validates its argument.
 */
package com.huawei.petalpay.checkout.request.withholdconfirm.req;

import com.huawei.petalpay.checkout.request.withholdcreate.req.DeviceInfo;

public class WithholdConfirmRequest {

    private String requestId;

    private String channel;

    private String channelPage;

    private String transType;

    private String temporaryToken;

    private String cardNo;

    /**
     * cardNo and cardNoHash are set independently; nothing here derives one from the other or
     * keeps the two consistent.
     */
    private String cardNoHash;

    private String cardTag;

    private String bankCode;

    /**
     * DeviceInfo is imported from the withholdcreate request package, so this request shares one
     * device description type with WithholdCreateRequest and BNPLPreEvaluateRequest.
     */
    private DeviceInfo deviceInfo;

    /**
     * A Boolean wrapper rather than a primitive, so it has three states: null when never set, true
     * or false; unboxing a null value into a boolean throws NullPointerException.
     */
    private Boolean upgradeMercContract;

    public String getBankCode() {
        return bankCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardNoHash() {
        return cardNoHash;
    }

    public String getCardTag() {
        return cardTag;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelPage() {
        return channelPage;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTransType() {
        return transType;
    }

    public Boolean getUpgradeMercContract() {
        return upgradeMercContract;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardNoHash(String cardNoHash) {
        this.cardNoHash = cardNoHash;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelPage(String channelPage) {
        this.channelPage = channelPage;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUpgradeMercContract(Boolean upgradeMercContract) {
        this.upgradeMercContract = upgradeMercContract;
    }
}
