/*
 * Request parameters for the issuer query: cardTypeSupport as a string and three booleans,
 * fusionFlag, personalSwitch and shouldFilterOnlyPetal. The accessors only store and return
 * values; the booleans start false and cardTypeSupport starts null, so a request built without
 * setters carries those defaults.
 */
package com.huawei.wallet.bankcard.token2onecard.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryQuickBindIssuerInfoRequest extends BaseLibCardServerBaseRequest {
    private String cardTypeSupport;
    private boolean fusionFlag;
    private boolean personalSwitch;
    /**
     * Only the flag is held here; QuickBindIssuerInfo.isSupportOnlyPetal is the issuer-side check
     * for a supportToken2 of "2".
     */
    private boolean shouldFilterOnlyPetal;

    public String getCardTypeSupport() {
        return this.cardTypeSupport;
    }

    public boolean isFusionFlag() {
        return this.fusionFlag;
    }

    public boolean isPersonalSwitch() {
        return this.personalSwitch;
    }

    public boolean isShouldFilterOnlyPetal() {
        return this.shouldFilterOnlyPetal;
    }

    public void setCardTypeSupport(String cardTypeSupport) {
        this.cardTypeSupport = cardTypeSupport;
    }

    public void setFusionFlag(boolean fusionFlag) {
        this.fusionFlag = fusionFlag;
    }

    public void setPersonalSwitch(boolean personalSwitch) {
        this.personalSwitch = personalSwitch;
    }

    public void setShouldFilterOnlyPetal(boolean shouldFilterOnlyPetal) {
        this.shouldFilterOnlyPetal = shouldFilterOnlyPetal;
    }
}
