/*
 * Card server response carrying a signature and the index of the key that made it; both are
 * strings, null until set, and returned as stored.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OnlinePayOrderSignatureResponse extends CardServerBaseResponse {

    /**
     * 签名密钥索引
     */
    private String signIndex;

    /**
     * Only the signature and the key index are held here; unlike OnlinePaySignatureResponse, there
     * is no signed data and no verify info.
     */
    private String signature;

    /**
     * @return 获取signIndex
     */
    public String getSignIndex() {
        return this.signIndex;
    }

    /**
     * @return 获取signature
     */
    public String getSignature() {
        return this.signature;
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
}
