/*
 * Request for registering a credit card QR-code binding. It carries the same signing,
 * verification, password, access key and channel fields as BindAndRigisterRequest, plus a merchant
 * order number. Unlike that class it extends UserBaseRequest, not BindBaseRequest. Every field is
 * a string that stays null until set, and no value is checked here.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Credit Card QR Code Card Request
 */
@KeepNotProguard
public class QrTokenBindRegisterRequest extends UserBaseRequest {
    /**
     * Pre-sign number, normally taken from an earlier pre-bind result; this class does not check
     * that it is present.
     */
    private String preSignNo;

    private String appUcsAuth;

    private String ucsSignData;

    /**
     * Public key string stored as given, with no encoding.
     */
    private String appPublicKey;

    private String verifyCode;

    /**
     * Password string kept as set; this class never clears it.
     */
    private String transPwd;

    private String accessKey;

    private String transType;

    /**
     * Unlike BindCardRequest, channel has no initial value here.
     */
    private String channel;

    private String channelPage;

    /**
     * Merchant order number; this field is absent from BindAndRigisterRequest.
     */
    private String mercOrderNo;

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

    public String getTransPwd() {
        return transPwd;
    }

    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelPage() {
        return channelPage;
    }

    public void setChannelPage(String channelPage) {
        this.channelPage = channelPage;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }
}
