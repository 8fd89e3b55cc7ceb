/*
 * Holds what a server reply to a real-name info query carries: certificate id, name, phone number
 * and a face-check flag. These sit on top of the common card-server reply fields, with plain
 * getters and setters to fill the reply and read it back.
 */
package com.huawei.wallet.bankcard.uprealname.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UPRealNameInfoGetResponse extends CardServerBaseResponse {
    private String certifId;
    private String name;
    /**
     * Kept as a boxed Boolean so an absent value stays null; UPRealNameOpenQueryPresenter reads
     * null as no face check needed.
     */
    private Boolean needFaceCheck;
    private String phoneNo;

    public String getCertifId() {
        return this.certifId;
    }

    public String getName() {
        return this.name;
    }

    public Boolean getNeedFaceCheck() {
        return this.needFaceCheck;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedFaceCheck(Boolean needFaceCheck) {
        this.needFaceCheck = needFaceCheck;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
