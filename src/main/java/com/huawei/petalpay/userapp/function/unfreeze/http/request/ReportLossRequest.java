/*
 * Request body that adds one temporary token to the base user request; the token stays null until
 * setTemporaryToken is called.
 */
package com.huawei.petalpay.userapp.function.unfreeze.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * report loss request.
 */
@KeepNotProguard
public class ReportLossRequest extends UserBaseRequest {
    private String temporaryToken;

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }
}
