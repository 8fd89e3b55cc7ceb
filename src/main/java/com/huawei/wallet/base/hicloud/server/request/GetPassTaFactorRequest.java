/*
 * Carries the nonce and factor type for a TA-factor fetch. GetPassTaFactorTask always sends
 * factorType, which defaults to 0, but sends the nonce only when it is non-empty.
 */
package com.huawei.wallet.base.hicloud.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class GetPassTaFactorRequest extends BaseLibCardServerBaseRequest {
    private String nonce;
    private int factorType;

    public String getNonce() {
        return this.nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public int getFactorType() {
        return this.factorType;
    }

    public void setFactorType(int factorType) {
        this.factorType = factorType;
    }
}
