/*
 * Carries a manifest and its signature for a pass signature check. Both are stored and returned
 * unchanged, and no verification happens in this class.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class VerifyPassSignRequest extends BaseLibCardServerBaseRequest {
    private String manifest;
    private String signature;

    public String getManifest() {
        return this.manifest;
    }

    public void setManifest(String manifest) {
        this.manifest = manifest;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
