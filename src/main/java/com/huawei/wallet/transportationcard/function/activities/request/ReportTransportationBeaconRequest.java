/*
 * Request body that carries a beacon id, the card's CPLC string, an issuer id and two switches to
 * the card server; it inherits the common request fields from CardServerBaseRequest. The class is
 * kept whole through code shrinking by @KeepNotProguard, so its field names and accessors stay as
 * written.
 */
package com.huawei.wallet.transportationcard.function.activities.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ReportTransportationBeaconRequest extends CardServerBaseRequest {

    private String beaconId;

    private String cplc;

    /**
     * Primitive, so it reads false until setFlag is called.
     */
    private boolean flag;

    private String issuerId;

    /**
     * Boxed Boolean, so it has three states: true, false, or null when never set.
     */
    private Boolean personalizedSwitch;

    public String getBeaconId() {
        return beaconId;
    }

    public String getCplc() {
        return cplc;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public Boolean getPersonalizedSwitch() {
        return personalizedSwitch;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setPersonalizedSwitch(Boolean personalizedSwitch) {
        this.personalizedSwitch = personalizedSwitch;
    }
}
