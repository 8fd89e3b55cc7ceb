/*
 * Holds the nonce and factor type for a get.pass.ta.factor call. GetPassTaFactorTask.createDataStr
 * always writes factorType, which is 0 if never set, and writes the nonce only when it is
 * non-empty.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class GetPassTaFactorRequest extends BaseLibCardServerBaseRequest {

    public int factorType;

    public String nonce;

    public int getFactorType() {
        return this.factorType;
    }

    public void setFactorType(int factorType) {
        this.factorType = factorType;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
