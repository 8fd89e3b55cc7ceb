/*
 * Card server response holding the signed data, the index of the signing key, the signature and a
 * verify info string. All four are plain strings, null until set, and the getters return exactly
 * what the setters stored, with no decoding or checks.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OnlinePaySignatureResponse extends CardServerBaseResponse {

    /**
     * 签名数据
     */
    private String signData;

    /**
     * 签名密钥索引
     */
    private String signIndex;

    /**
     * 签名
     */
    private String signature;

    /**
     * verifyInfo passes through untouched; this class checks no format for it and ties it to no
     * other field.
     */
    private String verifyInfo;

    /**
     * 获取signData
     *
     * @return signData
     */
    public String getSignData() {
        return this.signData;
    }

    /**
     * 获取signIndex
     *
     * @return signIndex
     */
    public String getSignIndex() {
        return this.signIndex;
    }

    /**
     * 获取signature
     *
     * @return signature
     */
    public String getSignature() {
        return this.signature;
    }

    /**
     * 获取verifyInfo
     *
     * @return verifyInfo
     */
    public String getVerifyInfo() {
        return this.verifyInfo;
    }

    /**
     * 设置signData
     *
     * @param signData signData
     */
    public void setSignData(String signData) {
        this.signData = signData;
    }

    /**
     * 设置signIndex
     *
     * @param signIndex signIndex
     */
    public void setSignIndex(String signIndex) {
        this.signIndex = signIndex;
    }

    /**
     * 设置signature
     *
     * @param signature signature
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 设置verifyInfo
     *
     * @param verifyInfo verifyInfo
     */
    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }
}
