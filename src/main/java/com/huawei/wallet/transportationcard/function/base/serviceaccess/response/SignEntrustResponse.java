/*
 * Holds what an entrust-signing request returns: merchant id, entrust id, tn, extra info, and the
 * withholding details both as a raw string and as a MercWithholdInfo object. The class never
 * converts between mercWithHoldStr and mercWithholdInfo. The two are set separately and can
 * disagree.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.petalpaysdk.entity.withhold.MercWithholdInfo;

public class SignEntrustResponse extends ServerAccessBaseResponse {

    /**
     * Every field is public as well as having accessors, so code can write the fields without
     * going through the setters.
     */
    public String mercId;
    public String entrustId;
    public String mercWithHoldStr;
    public String tn;
    public MercWithholdInfo mercWithholdInfo;
    public String extraInfo;

    public String getMercId() {
        return mercId;
    }

    public MercWithholdInfo getMercWithholdInfo() {
        return mercWithholdInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setMercId(String mercId) {
        this.mercId = mercId;
    }

    public void setMercWithholdInfo(MercWithholdInfo mercWithholdInfo) {
        this.mercWithholdInfo = mercWithholdInfo;
    }

    public String getEntrustId() {
        return entrustId;
    }

    public String getMercWithHoldStr() {
        return mercWithHoldStr;
    }

    public String getTn() {
        return tn;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setEntrustId(String entrustId) {
        this.entrustId = entrustId;
    }

    public void setMercWithHoldStr(String mercWithHoldStr) {
        this.mercWithHoldStr = mercWithHoldStr;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
