package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Request with nine independent string fields, all null until set; no setter checks or trims its
 * input. It holds every field of SetPasswordReq plus a temporary token, verify code, channel,
 * receipt number and guardian token.
 */
@KeepNotProguard
public class PetalPayPwdSetRequest extends UserBaseRequest {

    /**
     * 商户订单号
     */
    private String mercOrderNo;

    /**
     * 付款方绑卡关系编号
     */
    private String bindCardSn;

    /**
     * 交易密码加密密文
     */
    private String transPwd;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * 临时令牌
     */
    private String temporaryToken;
    /**
     * 验证码
     */
    private String verifyCode;
    /**
     * 渠道
     */
    private String channel;

    /**
     * receiptNo
     */
    private String receiptNo;

    /**
     * guardianToken
     */
    private String guardianToken;

    /**
     * 获取此对象属性 {@link #bindCardSn}
     * @return 付款方绑卡关系编号
     */
    public String getBindCardSn() {
        return bindCardSn;
    }

    /**
     * 获取此对象属性 {@link #receiptNo}
     * @return receiptNo
     */
    public String getReceiptNo() {
        return receiptNo;
    }

    /**
     * 获取此对象属性 {@link #channel}
     * @return 渠道
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 获取此对象属性 {@link #temporaryToken}
     * @return 临时令牌
     */
    public String getTemporaryToken() {
        return temporaryToken;
    }

    /**
     * 获取此对象属性 {@link #verifyCode}
     * @return 验证码
     */
    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * 设置此对象属性 {@link #channel}
     * @param channel 渠道
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 设置此对象属性 {@link #verifyCode}
     * @param verifyCode 验证码
     */
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * 获取此对象属性 {@link #guardianToken}
     * @return 唯一识别码
     */
    public String getGuardianToken() {
        return guardianToken;
    }

    /**
     * 设置此对象属性 {@link #guardianToken}
     * @param guardianToken 唯一识别码
     */
    public void setGuardianToken(String guardianToken) {
        // guardianToken is stored as given. A field of the same name also appears in
        // ResetPasswordReq and RiskControlStrategyRequest.
        this.guardianToken = guardianToken;
    }

    /**
     * 获取此对象属性 {@link #mercOrderNo}
     * @return 商户订单号
     */
    public String getMercOrderNo() {
        return mercOrderNo;
    }

    /**
     * 获取此对象属性 {@link #transPwd}
     * @return 交易密码加密密文
     */
    public String getTransPwd() {
        return transPwd;
    }

    /**
     * 获取此对象属性 {@link #transType}
     * @return 交易类型
     */
    public String getTransType() {
        return transType;
    }

    /**
     * 设置此对象属性 {@link #bindCardSn}
     * @param bindCardSn 付款方绑卡关系编号
     */
    public void setBindCardSn(String bindCardSn) {
        this.bindCardSn = bindCardSn;
    }

    /**
     * 设置此对象属性 {@link #receiptNo}
     * @param viss receiptNo
     */
    public void setReceiptNo(String viss) {
        // The parameter is named viss but is stored in receiptNo, and getReceiptNo returns it
        // unchanged.
        this.receiptNo = viss;
    }

    /**
     * 设置此对象属性 {@link #mercOrderNo}
     * @param mercOrderNo 商户订单号
     */
    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    /**
     * 设置此对象属性 {@link #temporaryToken}
     * @param value 临时令牌
     */
    public void setTemporaryToken(String value) {
        // temporaryToken has the same name as the field returned by SmsCodeCheckResp,
        // VerifyPayPwdResp and PetalPayPwdSetResponse.
        this.temporaryToken = value;
    }

    /**
     * 设置此对象属性 {@link #transPwd}
     * @param transPwd 交易密码加密密文
     */
    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    /**
     * 设置此对象属性 {@link #transType}
     * @param transType 交易类型
     */
    public void setTransType(String transType) {
        this.transType = transType;
    }
}
