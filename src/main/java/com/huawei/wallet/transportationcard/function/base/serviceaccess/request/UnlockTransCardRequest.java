/*
 * Request model with no constructor that carries an aid and a card number, each null until its
 * setter is called.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UnlockTransCardRequest extends ServerAccessBaseRequest {
    /**
     * This aid field is separate from the applet aid the base request carries; setAid changes only
     * this field.
     */
    private String aid;
    private String cardNo;

    public String getAid() {
        return this.aid;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
