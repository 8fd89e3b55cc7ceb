/*
 * Mutable request bean, built on CardServerBaseRequest, that holds three strings: content,
 * signIndex and signature. Callers set them and read them back unchanged. No method here computes,
 * checks or encodes a signature, so the values must already be in whatever form the receiver
 * expects.
 */
package com.huawei.wallet.bankcard.scanpay.model.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QrcodeScanVerifySignRequest extends CardServerBaseRequest {
    private String content;
    private String signIndex;
    private String signature;

    public String getContent() {
        return this.content;
    }

    public String getSignIndex() {
        return this.signIndex;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSignIndex(String signIndex) {
        this.signIndex = signIndex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
