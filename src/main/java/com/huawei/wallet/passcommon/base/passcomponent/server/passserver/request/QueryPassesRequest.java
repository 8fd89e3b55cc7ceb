/*
 * Request model for querying passes by number, type and pass token, with an encryption flag. All
 * four fields are private and reached only through their getters and setters.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Carries the KeepNotProguard marker, which the other request classes here do not.
 */
@KeepNotProguard
public class QueryPassesRequest extends CardServerBaseRequest {
    /**
     * Kept as a String, not a boolean, so whatever text the caller sets is sent unchanged.
     */
    private String encryptPassFlag;
    private String passNumber;
    private String passToken;
    private String passType;

    public String getEncryptPassFlag() {
        return this.encryptPassFlag;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getPassToken() {
        return this.passToken;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setEncryptPassFlag(String encryptPassFlag) {
        this.encryptPassFlag = encryptPassFlag;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
}
