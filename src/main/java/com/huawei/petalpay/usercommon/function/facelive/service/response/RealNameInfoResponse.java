/*
 * Response extending BaseResponse with a temporary token and a transaction type; it shares these
 * two field names with VerifyTransResponse but does not inherit from it.
 */
package com.huawei.petalpay.usercommon.function.facelive.service.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class RealNameInfoResponse extends BaseResponse {

    private String temporaryToken;

    private String transType;

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTransType() {
        return transType;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
