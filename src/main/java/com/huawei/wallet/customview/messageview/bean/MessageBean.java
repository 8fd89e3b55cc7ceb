package com.huawei.wallet.customview.messageview.bean;

import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

/**
 * One message of the message center: its record data and its display content.
 */
public class MessageBean {
    private Long id;
    private String sendTime;
    private int msgStyle;
    private int status;
    private String cardStyleId;
    private String updateTime;
    private Long boundaryTime;
    private String serviceType;
    private String merchantId;
    private int msgCategory;
    private String actionRelatedId;
    private String userId;
    private int lockScreenHoldTime;
    private boolean unlockedUpdateMessage;
    private String category;
    private int channelType;
    private MsgContentBean msgContentBean;
    private CardSettings hCardParam;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getMsgStyle() {
        return msgStyle;
    }

    public void setMsgStyle(int msgStyle) {
        this.msgStyle = msgStyle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCardStyleId() {
        return cardStyleId;
    }

    public void setCardStyleId(String cardStyleId) {
        this.cardStyleId = cardStyleId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setBoundaryTime(Long boundaryTime) {
        this.boundaryTime = boundaryTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public int getMsgCategory() {
        return msgCategory;
    }

    public void setMsgCategory(int msgCategory) {
        this.msgCategory = msgCategory;
    }

    public String getActionRelatedId() {
        return actionRelatedId;
    }

    public void setActionRelatedId(String actionRelatedId) {
        this.actionRelatedId = actionRelatedId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLockScreenHoldTime() {
        return lockScreenHoldTime;
    }

    public void setLockScreenHoldTime(int lockScreenHoldTime) {
        this.lockScreenHoldTime = lockScreenHoldTime;
    }

    public boolean isUnlockedUpdateMessage() {
        return unlockedUpdateMessage;
    }

    public void setUnlockedUpdateMessage(boolean unlockedUpdateMessage) {
        this.unlockedUpdateMessage = unlockedUpdateMessage;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public MsgContentBean getMsgContentBean() {
        return msgContentBean;
    }

    public void setMsgContentBean(MsgContentBean msgContentBean) {
        this.msgContentBean = msgContentBean;
    }


    public CardSettings getHCardParam() {
        return hCardParam;
    }

    public void setHCardParam(CardSettings hCardParam) {
        this.hCardParam = hCardParam;
    }
}
