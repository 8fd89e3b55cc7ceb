/*
 * Holds the body and signature of a create-params request, together with a context and a token.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerReqCreateParamsBody;

public class HmsSpServerReqCreateParamsReq {
    /**
     * context and token are transient, so Java serialization leaves them out and only requestBody
     * and signature are written.
     */
    private transient Context context;
    private HmsSpServerReqCreateParamsBody requestBody;
    private String signature;
    private transient String token;

    /**
     * The context can only be given here, since the class has no setter for it.
     */
    public HmsSpServerReqCreateParamsReq(Context context) {
        this.context = context;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public HmsSpServerReqCreateParamsBody getRequestBody() {
        return this.requestBody;
    }

    public void setRequestBody(HmsSpServerReqCreateParamsBody requestBody) {
        this.requestBody = requestBody;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
