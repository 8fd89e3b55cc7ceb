/*
 * Holds everything the one-click bind-card registration request carries: UCS key and signature
 * fields, card and bank data, identity data, verification code, transaction password, liveness
 * data and campaign fields such as awardIds and activityCode. Unlike the other register requests
 * it extends BindBaseRequest and implements Cloneable, so a caller can copy a filled request and
 * change the copy without touching the original. Two fields start with defaults, ctfType as "01"
 * and mobileRegion as "86"; every other field starts null until set. Setters store values as
 * given, with no checks.
 */
package com.huawei.petalpay.userapp.function.register.http.request;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.request.BindBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 一键绑卡注册
 */
@KeepNotProguard
public class OneClickBindRegisterRequest extends BindBaseRequest implements Cloneable {
    // ucs公钥
    private String accessKey;
    // 设备公钥(rsa)
    private String appPublicKey;
    // ucs签名验签(新验签)
    private String ucsSignData;
    // 绑卡id
    private String channelCode;
    // 交易密码
    private String transPwd;
    // 手机号
    private String mobileNo;
    // 验证码
    private String verifyCode;
    // 银行编码
    private String bankCode;
    // 证件类型
    private String ctfType = "01";
    // 证件号
    private String ctfCode;
    // 真实姓名
    private String realName;
    // 交易类型
    private String transType;
    // 卡类型
    private String cardType;
    // 绑卡渠道
    private String channel;
    // 奖励ID
    private List<String> awardIds;
    // 运营活动参与码
    private String activityCode;
    // 绑卡参数
    private String bizNo;
    // 活体数据
    private String aliveInfo;
//手机号前缀
    private String mobileRegion = "86";
//    流水号
    private String receiptNo;
//    设备公钥(aes)
    private String appUcsAuth;
//    客户端类型
    private String clientType;
//    订单
    private String mercOrderNo;
//    临时Token
    private String temporaryToken;
//    请求页面
    private String channelPage;
// 监护人token
    private String guardianToken;

    /**
     * Copies the request through the superclass clone and casts the result. The catch branch runs
     * only if the superclass chain throws CloneNotSupportedException; it logs a fixed tag and
     * message and falls through to a new instance. That instance has only the two defaults
     * (ctfType "01", mobileRegion "86") and none of the caller's data. The return type is the same
     * in both cases, so a caller cannot tell a real copy from the fallback.
     */
    @Override
    public OneClickBindRegisterRequest clone() {
        try {
            // If the superclass does not override clone, Object.clone copies the fields one by
            // one, so the clone and the original share the same awardIds list object and a change
            // to that list shows in both.
            return (OneClickBindRegisterRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogPetalPay.error("OneClickBindRegisterRequest", "clone exception");
        }
        return new OneClickBindRegisterRequest();
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getAliveInfo() {
        return aliveInfo;
    }

    public String getAppPublicKey() {
        return appPublicKey;
    }

    public String getAppUcsAuth() {
        return appUcsAuth;
    }

    /**
     * Returns the list reference itself, so a caller that changes the returned list also changes
     * this request's list.
     */
    public List<String> getAwardIds() {
        return awardIds;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBizNo() {
        return bizNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelPage() {
        return channelPage;
    }

    public String getClientType() {
        return clientType;
    }

    public String getCtfCode() {
        return ctfCode;
    }

    public String getCtfType() {
        return ctfType;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMobileRegion() {
        return mobileRegion;
    }

    public String getRealName() {
        return realName;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTransPwd() {
        return transPwd;
    }

    public String getTransType() {
        return transType;
    }

    public String getUcsSignData() {
        return ucsSignData;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setAliveInfo(String aliveInfo) {
        this.aliveInfo = aliveInfo;
    }

    public void setAppPublicKey(String appPublicKey) {
        this.appPublicKey = appPublicKey;
    }

    public void setAppUcsAuth(String appUcsAuth) {
        this.appUcsAuth = appUcsAuth;
    }

    /**
     * Keeps the caller's list rather than copying it, so later edits the caller makes to that list
     * change what this request holds.
     */
    public void setAwardIds(List<String> awardIds) {
        this.awardIds = awardIds;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelPage(String channelPage) {
        this.channelPage = channelPage;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setCtfCode(String ctfCode) {
        this.ctfCode = ctfCode;
    }

    /**
     * Replaces the default "01"; passing null leaves the field null rather than restoring the
     * default.
     */
    public void setCtfType(String ctfType) {
        this.ctfType = ctfType;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Replaces the default "86" in the same way; nothing in this class restores a default once it
     * has been overwritten.
     */
    public void setMobileRegion(String mobileRegion) {
        this.mobileRegion = mobileRegion;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUcsSignData(String ucsSignData) {
        this.ucsSignData = ucsSignData;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
