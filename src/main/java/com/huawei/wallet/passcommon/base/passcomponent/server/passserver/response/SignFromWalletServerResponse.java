/*
 * Carries a server signing result: a signature, sign key, sign data and an ErrorInfo. It also
 * holds wallet-server signature, applet public key and instance certificate strings. The first
 * group is public with matching getters and setters. The last three are private, set through
 * setters and read through getters that partly use other names.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * SignFromWalletServerResponse
 *
 */
public class SignFromWalletServerResponse extends CardServerBaseResponse {
    private String walletServSign;
    private String appletPubKey;
    private String instanceCert;
    /**
     * 签名
     */
    public String signature;

    /**
     * Public and with a setter, so either route may fill it; it is null unless set.
     */
    public ErrorInfo errorInfo;

    /**
     * 签名公钥
     */
    public String signKey;

    public String signData;

    /**
     * Redeclared here. The overridden getReturnDesc and setReturnDesc below use this field, so a
     * value given to setReturnDesc comes back from getReturnDesc.
     */
    public String returnDesc;

    /**
     * 获取签名
     * @return
     */
    public String getSignature() {
        return signature;
    }

    /**
     * getErrorInfo
     * @return
     */
    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public String getSignKey() {
        return signKey;
    }

    /**
     * getSignData
     * @return
     */
    public String getSignData() {
        return signData;
    }

    /**
     * 设置签名
     * @param signature
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * setErrorInfo
     * @param errorInfo
     */
    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * setSignKey
     * @param signKey
     */
    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    /**
     * getReturnDesc
     * @return
     */
    @Override
    public String getReturnDesc() {
        return returnDesc;
    }


    /**
     * setSignData
     * @param signData
     */
    public void setSignData(String signData) {
        this.signData = signData;
    }

    /**
     * setReturnDesc
     * @param returnDesc
     */
    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setWalletServSign(String walletServSign) {
        this.walletServSign = walletServSign;
    }

    public void setAppletPubKey(String appletPubKey) {
        this.appletPubKey = appletPubKey;
    }

    public void setInstanceCert(String instanceCert) {
        this.instanceCert = instanceCert;
    }

    public String getWalletServSign() {
        return walletServSign;
    }

    /**
     * Returns appletPubKey, the same value as getAppletPubKey.
     */
    public String getPublicKey() {
        return appletPubKey;
    }

    /**
     * Returns instanceCert, the value stored by setInstanceCert.
     */
    public String getCertificate() {
        return instanceCert;
    }

    public String getAppletPubKey() {
        return appletPubKey;
    }
}
