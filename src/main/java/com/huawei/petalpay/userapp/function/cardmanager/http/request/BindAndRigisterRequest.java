/*
 * Request object for a combined card-binding and signing step. It extends BindBaseRequest with the
 * pre-sign number, signing data, public key, verification code, password, access key and channel
 * that a caller sets before sending. No field is checked or transformed here. String fields left
 * unset stay null, and the boolean flag defaults to false.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BindBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Signing and binding card requests
 */
@KeepNotProguard
public class BindAndRigisterRequest extends BindBaseRequest {
    /**
     * Preemptive signature no
     */
    private String preSignNo;

    /**
     * Binding card authorization information
     */
    private String appUcsAuth;

    /**
     * ucs Information signed for binding cards
     */
    private String ucsSignData;

    /**
     * App UCS public key
     */
    private String appPublicKey;

    /**
     * Verification code
     */
    private String verifyCode;

    /**
     * Transaction password
     */
    private String transPwd;

    /**
     * Access key
     */
    private String accessKey;

    /**
     * Transaction type
     */
    private String transType;

    /**
     * Channel
     */
    private String channel;

    /**
     * Channel page
     */
    private String channelPage;

    /**
     * True means delete the IAP card
     */
    private boolean isDeleteIAPCard;

    /**
     * Guardian token
     */
    private String guardianToken;

    /**
     * Returns the pre-sign number stored by setPreSignNo, or null until that setter runs.
     */
    public String getPreSignNo() {
        return preSignNo;
    }

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }

    public String getAppUcsAuth() {
        return appUcsAuth;
    }

    public void setAppUcsAuth(String appUcsAuth) {
        this.appUcsAuth = appUcsAuth;
    }

    public String getUcsSignData() {
        return ucsSignData;
    }

    public void setUcsSignData(String ucsSignData) {
        this.ucsSignData = ucsSignData;
    }

    /**
     * Holds the public key string exactly as given; this class does no encoding or format check on
     * it.
     */
    public String getAppPublicKey() {
        return appPublicKey;
    }

    public void setAppPublicKey(String appPublicKey) {
        this.appPublicKey = appPublicKey;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Returns the password string as it was set; this class never masks or clears it.
     */
    public String getTransPwd() {
        return transPwd;
    }

    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    public String getAccessKey() {
        return accessKey;
    }

    /**
     * The parameter access_key is copied into the accessKey field; the different spelling has no
     * effect on behaviour.
     */
    public void setAccessKey(String access_key) {
        this.accessKey = access_key;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    /**
     * Unlike BindCardRequest, this class gives channel no initial value, so it stays null until
     * setChannel is called.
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
     * A primitive boolean, so it reads false unless setDeleteIAPCard(true) was called.
     */
    public boolean isDeleteIAPCard() {
        return isDeleteIAPCard;
    }

    public void setDeleteIAPCard(boolean deleteIAPCard) {
        isDeleteIAPCard = deleteIAPCard;
    }

    /**
     * Returns the guardian token as set, or null if it was never provided.
     */
    public String getGuardianToken() {
        return guardianToken;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }
}
