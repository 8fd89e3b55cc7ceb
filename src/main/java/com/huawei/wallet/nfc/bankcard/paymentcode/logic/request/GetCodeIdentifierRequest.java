/*
 * Request body for fetching a code identifier: a virtual card reference, cplc, hwMpanId and QR
 * number. Gson writes each under the key on its annotation.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetCodeIdentifierRequest extends CardServerBaseRequest {
    /**
     * Wire key "virtualCardRefId" differs from the field name; changing the annotation changes the
     * JSON sent.
     */
    @SerializedName("virtualCardRefId")
    private String cardRefId;
    @SerializedName("cplc")
    private String cplc;
    @SerializedName("hwMpanId")
    private String hwMpanId;
    @SerializedName("qrNo")
    private String qrNo;

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getHwMpanId() {
        return this.hwMpanId;
    }

    public String getQrNo() {
        return this.qrNo;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setHwMpanId(String hwMpanId) {
        this.hwMpanId = hwMpanId;
    }

    public void setQrNo(String qrNo) {
        this.qrNo = qrNo;
    }
}
