/*
 * Request object for a card-binding step that follows pre-binding. It carries the pre-sign number,
 * verification code, password, transaction type, merchant order number and channel data on top of
 * BindBaseRequest. The channel field starts as "WALLET_APP" and the boolean flag starts as false;
 * every other field stays null until its setter is called. Getters return stored values unchanged.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BindBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Bind card request
 */
@KeepNotProguard
public class BindCardRequest extends BindBaseRequest {
    /**
     * Preemptive signature no
     */
    private String preSignNo;

    /**
     * Verification code
     */
    private String verifyCode;

    /**
     * Trading password
     */
    private String transPwd;

    /**
     * Transaction type
     */
    private String transType;

    /**
     * Transaction serial number
     */
    private String mercOrderNo;

    /**
     * Channel
     */
    private String channel = "WALLET_APP";

    /**
     * Channel page
     */
    private String channelPage;

    /**
     * Repeated bind scene support flag
     */
    private String supportRepeatedBindScene;

    /**
     * Whether to delete the IAP card
     */
    private boolean isDeleteIAPCard;

    public String getPreSignNo() {
        return preSignNo;
    }

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getTransPwd() {
        return transPwd;
    }

    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    /**
     * Returns the merchant order number; this class does not derive or generate it.
     */
    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    /**
     * Returns "WALLET_APP" unless setChannel replaced it; a setChannel(null) call leaves it null.
     */
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelPage() {
        return channelPage;
    }

    /**
     * The argument named webPage is the value stored as channelPage.
     */
    public void setChannelPage(String webPage) {
        this.channelPage = webPage;
    }

    /**
     * Kept as a String rather than a boolean, so the caller decides the exact text that is sent.
     */
    public String getSupportRepeatedBindScene() {
        return supportRepeatedBindScene;
    }

    public void setSupportRepeatedBindScene(String supportRepeatedBindScene) {
        this.supportRepeatedBindScene = supportRepeatedBindScene;
    }

    /**
     * A primitive boolean, so it defaults to false when setDeleteIAPCard is never called.
     */
    public boolean isDeleteIAPCard() {
        return isDeleteIAPCard;
    }

    public void setDeleteIAPCard(boolean deleteIAPCard) {
        isDeleteIAPCard = deleteIAPCard;
    }
}
