/*
 * Request model that carries the signed content and its signature to the server for verification;
 * both are plain strings sent as given.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class VerifyPassSignRequest extends BaseLibCardServerBaseRequest {
    public String signContent;
    /**
     * There is no field for the pass serial here, unlike verifyPassSign in the server API, which
     * takes one.
     */
    public String signature;

    public String getSignContent() {
        return this.signContent;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
