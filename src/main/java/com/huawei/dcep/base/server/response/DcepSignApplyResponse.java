/*
 * Sign-apply result: the signed text and the nonce used for the GP-based wallet signature check,
 * plus the inherited card server result fields.
 */
package com.huawei.dcep.base.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DcepSignApplyResponse extends CardServerBaseResponse {
    /*
     * 签名后的文本
     */
    private String signedTxt;
    /*
     * 基于GP 规范的数字钱包签名认证随机数
     */
    private String nonce;

    public String getSignedTxt() {
        return signedTxt;
    }

    public void setSignedTxt(String signedTxt) {
        this.signedTxt = signedTxt;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
