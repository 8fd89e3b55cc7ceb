/*
 * Holds the inputs of an account-token request on top of what UserBaseRequest carries: business,
 * receipt and merchant order numbers, the access key, live info, the verify mode and code, two UCS
 * ciphertexts, the app public key, the account type and the trade password. Each of the thirteen
 * fields has one plain getter and one plain setter. No method checks, converts or links the
 * fields, so the caller must fill in what the call needs before the request is used.
 */
package com.huawei.petalpay.usercommon.function.account.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 获取账户token请求
 */
@KeepNotProguard
public class GetAccountTokenRequest extends UserBaseRequest {

    /**
     * 业务流水号
     */
    private String bizNo;

    /**
     * 操作类型
     */
    private String transType;

    /**
     * 交易回执号
     */
    private String receiptNo;

    /**
     * 商户订单号
     */
    private String mercOrderNo;

    /**
     * 交易码
     */
    private String accessKey;

    private String aliveInfo;

    /**
     * 核验模式
     */
    private int verifyMode = 1;

    /**
     * 验证码
     */
    private String verifyCode;

    /**
     * UCS认证结果密文
     */
    private String appUcsAuth;

    /**
     * UCS签名数据密文
     */
    private String ucsSignData;

    /**
     * 公钥
     */
    private String appPublicKey;

    /**
     * 账户类型
     */
    private String accountType;

    /**
     * 交易密码
     */
    private String transPwd;

    /**
     * Like every String getter here, it returns null until the matching setter is called.
     */
    public String getAccessKey() {
        return accessKey;
    }

    public String getAccountType() {
        return accountType;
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

    public String getBizNo() {
        return bizNo;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public String getReceiptNo() {
        return receiptNo;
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

    /**
     * Returns 1 when setVerifyMode was never called, because the field starts at 1 rather than at
     * the int default of 0.
     */
    public int getVerifyMode() {
        return verifyMode;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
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

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    /**
     * Stores the password exactly as given; nothing in this class masks, encodes or clears it.
     */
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

    /**
     * Accepts any int without a range check, and replaces the default of 1. For example,
     * setVerifyMode(0) makes getVerifyMode return 0.
     */
    public void setVerifyMode(int verifyMode) {
        this.verifyMode = verifyMode;
    }
}
