/*
 * Response bean reporting whether the user is already authorized, whether the user is already
 * real-name verified, and whether a face check is needed.
 */
package com.huawei.wallet.bankcard.token2onecard.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QuickAuthInfoResponse extends CardServerBaseResponse {
    private boolean isAlreadyAuth = false;
    private boolean isAlreadyRealname = false;
    /**
     * A boxed Boolean, so it has three states: null when unset, true or false. Unboxing it into a
     * boolean while it is null throws NullPointerException, unlike the two primitive flags, which
     * default to false.
     */
    private Boolean needFaceCheck;

    public Boolean getNeedFaceCheck() {
        return this.needFaceCheck;
    }

    public boolean isAlreadyAuth() {
        return this.isAlreadyAuth;
    }

    public boolean isAlreadyRealname() {
        return this.isAlreadyRealname;
    }

    public void setAlreadyAuth(boolean isAlreadyAuth) {
        this.isAlreadyAuth = isAlreadyAuth;
    }

    public void setAlreadyRealname(boolean isAlreadyRealname) {
        this.isAlreadyRealname = isAlreadyRealname;
    }

    public void setNeedFaceCheck(Boolean needFaceCheck) {
        this.needFaceCheck = needFaceCheck;
    }
}
