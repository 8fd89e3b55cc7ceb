/*
 * Mutable holder that groups one card, the device it sits on, a remote task and several loose
 * identifiers into one object. Every field is set and read through plain accessors with no checks,
 * copying or cross-field consistency, so callers fill in only the subset their flow needs.
 */
package com.huawei.wallet.base.crossdevice.entity;

public class CrossDeviceWearBean {
    /**
     * Full card record. The cardName, cardNumber, issuerId and productId fields are kept
     * separately, so nothing keeps them in step with the values inside this entity unless the
     * caller copies them across.
     */
    private NFCCardsInfoEntity cardInfo;
    private String cardName;
    private CardSupportBean cardSupportBean;
    /**
     * Both flags start false and change only through their setters, whose names drop the is prefix
     * (setDelCloudBusCard, setSendPushDel).
     */
    private boolean isDelCloudBusCard;
    private boolean isSendPushDel;
    private String cardNumber;
    /**
     * Stored independently of device, so deviceId and device.getDeviceId() can differ unless the
     * caller sets both to the same value.
     */
    private String deviceId;
    private Device device;
    private String issuerId;
    private String productId;
    private RemoteTaskData remoteTask;
    private String terminalName;
    private String type;
    
    public NFCCardsInfoEntity getCardInfo() {
        return this.cardInfo;
    }
    
    public String getCardName() {
        return this.cardName;
    }
    
    public String getCardNumber() {
        return this.cardNumber;
    }
    
    public CardSupportBean getCardSupportBean() {
        return this.cardSupportBean;
    }
    
    public Device getDevice() {
        return this.device;
    }
    
    public String getDeviceId() {
        return this.deviceId;
    }
    
    public String getIssuerId() {
        return this.issuerId;
    }
    
    public String getProductId() {
        return this.productId;
    }
    
    public RemoteTaskData getRemoteTask() {
        return this.remoteTask;
    }
    
    public String getTerminalName() {
        return this.terminalName;
    }
    
    public String getType() {
        return this.type;
    }
    
    public boolean isDelCloudBusCard() {
        return this.isDelCloudBusCard;
    }
    
    public boolean isSendPushDel() {
        return this.isSendPushDel;
    }
    
    public void setCardInfo(NFCCardsInfoEntity cardInfo) {
        this.cardInfo = cardInfo;
    }
    
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
    
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
    
    public void setCardSupportBean(CardSupportBean cardSupportBean) {
        this.cardSupportBean = cardSupportBean;
    }
    
    public void setDelCloudBusCard(boolean isDelCloudBusCard) {
        this.isDelCloudBusCard = isDelCloudBusCard;
    }
    
    public void setDevice(Device device) {
        this.device = device;
    }
    
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
    
    public void setProductId(String productId) {
        this.productId = productId;
    }
    
    public void setRemoteTask(RemoteTaskData remoteTask) {
        this.remoteTask = remoteTask;
    }
    
    public void setSendPushDel(boolean isSendPushDel) {
        this.isSendPushDel = isSendPushDel;
    }
    
    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }
    
    public void setType(String type) {
        this.type = type;
    }
}
