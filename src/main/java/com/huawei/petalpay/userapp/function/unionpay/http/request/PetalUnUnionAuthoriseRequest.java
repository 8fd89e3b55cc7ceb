/*
 * Request bean on UserBaseRequest that adds only a temporary token; the token stays null until
 * setTemporaryToken is called, and nothing here checks it.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PetalUnUnionAuthoriseRequest extends UserBaseRequest {

    /**
     * temporaryToken.
     */
    private String temporaryToken;

    public String getTemporaryToken() {
        return this.temporaryToken;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }
}
