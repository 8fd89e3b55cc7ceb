/*
 * Request on CardServerBaseRequest that carries a cplc, a list of QrCodeSeedTime entries and a
 * type code. All three are stored as given, and the list is shared with the caller rather than
 * copied.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.bankcard.server.request.model.QrCodeSeedTime;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ReportQrcodeSeedUpdateTimeRequest extends CardServerBaseRequest {
    /**
     * The two codes for type, "0" and "1". setType accepts any string, so keeping to these
     * constants is up to the caller, and type stays null if never set.
     */
    public static final String TYPE_NONPAY = "0";
    public static final String TYPE_PAY = "1";
    private String cplc;
    private List<QrCodeSeedTime> qrcodeList;
    private String type;

    public String getCplc() {
        return this.cplc;
    }

    public List<QrCodeSeedTime> getQrcodeList() {
        return this.qrcodeList;
    }

    public String getType() {
        return this.type;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setQrcodeList(List<QrCodeSeedTime> qrcodeList) {
        this.qrcodeList = qrcodeList;
    }

    public void setType(String type) {
        this.type = type;
    }
}
