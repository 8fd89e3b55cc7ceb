/*
 * Extends CardServerBaseRequest with the content to sign, a key version, request sign data and a
 * sign type, held as public fields with plain accessors.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class ApplySignRequest extends CardServerBaseRequest {
    /**
     * Names RSA-PSS signing over SHA-256. This class never copies it into signType, so signType
     * stays null until setSignType is called.
     */
    public static final String SIGN_ALGORITHM = "SHA256WithRSA/PSS";
    public String content;
    public String keyVersion;
    public String reqSignData;
    public String signType;

    public String getContent() {
        return this.content;
    }

    public String getKeyVersion() {
        return this.keyVersion;
    }

    public String getReqSignData() {
        return this.reqSignData;
    }

    public String getSignType() {
        return this.signType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setReqSignData(String reqSignData) {
        this.reqSignData = reqSignData;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
