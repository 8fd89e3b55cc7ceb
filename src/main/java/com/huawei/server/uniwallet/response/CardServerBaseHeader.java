/*
 * Carries a source and a destination transaction identifier as private strings. They are reachable
 * only through their getters and setters and stay null until set.
 */
package com.huawei.server.uniwallet.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardServerBaseHeader {
    private String desTranID;

    private String srcTranID;

    public String getDesTranID() {
        return this.desTranID;
    }

    public String getSrcTranID() {
        return this.srcTranID;
    }

    public void setDesTranID(String desTranID) {
        this.desTranID = desTranID;
    }

    public void setSrcTranID(String srcTranID) {
        this.srcTranID = srcTranID;
    }
}
